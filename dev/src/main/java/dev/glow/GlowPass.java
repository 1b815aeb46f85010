/*
 * Draws glow lights over the main framebuffer using one shared uniform buffer and two cached
 * pipelines that differ only in blending. draw() fills the buffer in std140 order with the
 * projection and rotation matrices, a vec4 of framebuffer fields, falloff and time, a vec4 of two
 * projection terms, and then 256 light slots of two vec4 each. It then opens a render pass on the
 * framebuffer's color view and binds its depth texture as DepthSampler. The buffer is created
 * lazily by whichever of warm() or draw() runs first.
 */
package dev.glow;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.buffers.Std140SizeCalculator;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalInt;

import net.minecraft.class_10789;
import net.minecraft.class_11285;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.joml.Matrix4f;

public class GlowPass {

    /**
     * Byte size of the uniform block from mk(): two mat4 (64 bytes each) plus two vec4 (16 each)
     * plus 512 vec4 for 256 lights, so 128 + 32 + 8192 = 8352 bytes.
     */
    static final int SZ = mk();

    /**
     * One slot per blend value, so blend must be 0 or 1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    static final RenderPipeline[] pp = new RenderPipeline[2];
    static class_11285 ub;

    static int mk() {
        Std140SizeCalculator calc = (new Std140SizeCalculator()).putMat4f().putMat4f().putVec4().putVec4();
        for (int i = 0; i < 512; i++) calc.putVec4();
        return calc.get();
    }

    static int hh() { return class_310.method_1551().method_1522().field_1481; }

    /**
     * Built on first request and reused afterwards. Blend 0 is additive, and 1 uses ONE with
     * ONE_MINUS_SRC_COLOR. Depth testing and depth writes are off, so the shader reads depth
     * through DepthSampler instead.
     */
    static RenderPipeline pipe(int blend) {
        if (pp[blend] == null) {
            pp[blend] = RenderPipeline.builder()
                    .withLocation(class_2960.method_60655("xpglow", "pipeline/glow" + blend))
                    .withVertexShader(class_2960.method_60655("xpglow", "core/glow"))
                    .withFragmentShader(class_2960.method_60655("xpglow", "core/glow"))
                    .withSampler("DepthSampler")
                    .withUniform("GlowInfo", class_10789.field_60031)
                    .withDepthWrite(false)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withCull(false)
                    .withBlend(blend == 0 ? BlendFunction.ADDITIVE : new BlendFunction(SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_COLOR))
                    .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379)
                    .build();
        }
        return pp[blend];
    }

    /**
     * Any exception is swallowed, so a failed precompile leaves pipe() to build the pipelines on
     * first draw.
     */
    static void warm() {
        try {
            if (ub == null) ub = new class_11285(() -> "xpglow ubo", 130, SZ);
            RenderSystem.getDevice().precompilePipeline(pipe(0));
            RenderSystem.getDevice().precompilePipeline(pipe(1));
        } catch (Exception ignored) {
        }
    }

    /**
     * count must not exceed 256, the slot count of the buffer, and both arrays need at least count
     * * 4 floats. The fourth color component is ignored and written as 0.
     */
    static void draw(Matrix4f rotation, Matrix4f projection, int count, float[] posAndRadius, float[] colors, float falloff, int blend, float time, int layer) {
        if (ub == null) ub = new class_11285(() -> "xpglow ubo", 130, SZ);
        class_276 target = class_310.method_1551().method_1522();
        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
        try (GpuBuffer.MappedView mapped = encoder.mapBuffer(ub.method_71119(), false, true)) {
            Std140Builder builder = Std140Builder.intoBuffer(mapped.data());
            // The write order must match the GlowInfo block in the shader, because std140 offsets
            // are positional.
            builder.putMat4f(projection).putMat4f(rotation)
                    .putVec4(target.field_1482, target.field_1481, falloff, time)
                    .putVec4(projection.m22(), projection.m32(), 0.0F, 0.0F);
            for (int i = 0; i < count; i++)
                builder.putVec4(posAndRadius[i * 4], posAndRadius[i * 4 + 1], posAndRadius[i * 4 + 2], posAndRadius[i * 4 + 3])
                        .putVec4(colors[i * 4], colors[i * 4 + 1], colors[i * 4 + 2], 0.0F);
            // Zero-fills the unused slots so every byte of the block is rewritten each call. With
            // count 3, slots 3 to 255 (253 of them) are zeroed.
            for (int i = count; i < 256; i++)
                builder.putVec4(0.0F, 0.0F, 0.0F, 0.0F).putVec4(0.0F, 0.0F, 0.0F, 0.0F);
        }
        try (RenderPass pass = encoder.createRenderPass(() -> "xpglow", target.method_71639(), OptionalInt.empty())) {
            pass.setPipeline(pipe(blend));
            pass.setUniform("GlowInfo", ub.method_71119());
            pass.bindTexture("DepthSampler", target.method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
            // Six vertices per light, with no vertex buffer bound; count 0 draws nothing.
            pass.draw(0, count * 6);
        }
        ub.method_71121();
    }
}

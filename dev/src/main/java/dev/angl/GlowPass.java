/*
 * Draws up to 256 glowing rectangles onto the main render target in one draw call. draw fills a
 * shared uniform block with the matrices, target values, falloff and time, followed by one rect
 * and one color per slot. It then opens a pass on the main target and draws six vertices per rect.
 * pipe builds and caches one pipeline per blend index, and warm can build both, plus ubo, before
 * the first draw.
 */
package dev.angl;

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
    static final int uboSize = mk();
    static final RenderPipeline[] pipelines = new RenderPipeline[2];
    static class_11285 ubo;

    /**
     * Follows the write order in draw under std140. Two mat4 take 64 bytes each, two vec4 take 16
     * each, and 512 vec4 hold 256 rect/color pairs, so 128 + 32 + 8192 = 8352 bytes. Changing one
     * side without the other shifts the block the shader sees.
     */
    static int mk() {
        Std140SizeCalculator s = new Std140SizeCalculator()
                .putMat4f()
                .putMat4f()
                .putVec4()
                .putVec4();
        for (int i = 0; i < 512; i++) s.putVec4();
        return s.get();
    }

    static int hh() {
        return class_310.method_1551().method_1522().field_1481;
    }

    /**
     * Index 0 adds the glow to the target. Index 1 gives src + dst × (1 − src), so already bright
     * pixels gain less. Any other index throws on the array, and Lay.clamp keeps blend in 0..1.
     */
    static RenderPipeline pipe(int blend) {
        if (pipelines[blend] == null) {
            pipelines[blend] = RenderPipeline.builder()
                    .withLocation(class_2960.method_60655("anchorglow", "pipeline/glow" + blend))
                    .withVertexShader(class_2960.method_60655("anchorglow", "core/glow"))
                    .withFragmentShader(class_2960.method_60655("anchorglow", "core/glow"))
                    .withSampler("DepthSampler")
                    .withUniform("GlowInfo", class_10789.field_60031)
                    .withDepthWrite(false)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withCull(false)
                    .withBlend(blend == 0
                            ? BlendFunction.ADDITIVE
                            : new BlendFunction(SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_COLOR))
                    .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379)
                    .build();
        }
        return pipelines[blend];
    }

    /**
     * count must be at most 256, and rects and colors must each hold count × 4 floats. Only the
     * first three color floats per slot are used, and the fourth is written as 0.
     */
    static void draw(Matrix4f rot, Matrix4f proj, int count, float[] rects, float[] colors, float fal, int blend, float time, int layer) {
        if (ubo == null) ubo = new class_11285(() -> "anchorglow ubo", 130, uboSize);

        class_276 main = class_310.method_1551().method_1522();
        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();

        try (GpuBuffer.MappedView mapped = encoder.mapBuffer(
                ubo.method_71119(), false, true)) {
            Std140Builder b = Std140Builder.intoBuffer(mapped.data());
            // This order must match mk and the shader's GlowInfo block. m22 and m32 are the
            // projection terms that map view depth to clip depth.
            b.putMat4f(proj)
                    .putMat4f(rot)
                    .putVec4(main.field_1482, main.field_1481, fal, time)
                    .putVec4(proj.m22(), proj.m32(), 0, 0);
            for (int i = 0; i < count; i++) {
                b.putVec4(rects[i * 4], rects[i * 4 + 1], rects[i * 4 + 2], rects[i * 4 + 3])
                        .putVec4(colors[i * 4], colors[i * 4 + 1], colors[i * 4 + 2], 0);
            }

            // Zero-fills the slots after count so the whole block is written on each call; at
            // count 256 this loop does nothing.
            for (int i = count; i < 256; i++) {
                b.putVec4(0, 0, 0, 0)
                        .putVec4(0, 0, 0, 0);
            }
        }

        // An empty clear value keeps the target's contents, so the glow blends over them.
        try (RenderPass pass = encoder.createRenderPass(
                () -> "anchorglow",
                main.method_71639(),
                OptionalInt.empty()
        )) {
            pass.setPipeline(pipe(blend));
            pass.setUniform("GlowInfo", ubo.method_71119());
            pass.bindTexture(
                    "DepthSampler",
                    main.method_71640(),
                    RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST)
            );
            // Six vertices (two triangles) per rect with no vertex buffer set; count 0 draws
            // nothing.
            pass.draw(0, count * 6);
        }

        ubo.method_71121();
    }

    /**
     * Exceptions are swallowed so a failed prebuild is not fatal. If a pipeline build throws, its
     * slot stays null and the next draw retries it.
     */
    static void warm() {
        try {
            if (ubo == null) ubo = new class_11285(() -> "anchorglow ubo", 130, uboSize);

            RenderSystem.getDevice().precompilePipeline(pipe(0));
            RenderSystem.getDevice().precompilePipeline(pipe(1));
        } catch (Exception ignored) {
        }
    }
}

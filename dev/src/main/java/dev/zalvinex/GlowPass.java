/*
 * Draws the glow for up to 256 particles in a single render pass over the main render target. draw
 * packs the projection, the rotation, screen and parameter values, two projection depth terms and
 * two vec4s per particle into the shared uniform buffer, then draws six vertices per particle
 * while sampling the target's depth texture. Pipelines are built lazily and cached for each blend
 * mode, and warm can create the buffer and precompile both ahead of the first draw. Callers must
 * keep n at 256 or below and give a and b at least 4*n floats.
 */
package dev.zalvinex;

import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.buffers.Std140SizeCalculator;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalInt;

import net.minecraft.class_10789;
import net.minecraft.class_11285;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.joml.Matrix4f;

public class GlowPass {
    /**
     * Computed once at class load from std140 sizes: two mat4s at 64 bytes each, then 2 + 512
     * vec4s at 16 bytes each, so 128 + 8224 = 8352 bytes.
     */
    static final int UBO_SIZE = computeUboSize();
    /**
     * Indexed by blend: 0 is additive, 1 adds the source and scales the destination by one minus
     * the source color.
     */
    static final RenderPipeline[] pipelines = new RenderPipeline[2];
    static class_11285 ubo;

    static int computeUboSize() {
        var s = new Std140SizeCalculator()
            .putMat4f().putMat4f().putVec4().putVec4();  // proj + rot + screen/params + depth terms
        for (int i = 0; i < 512; i++) s.putVec4();        // two vec4s per particle, 256 particles
        return s.get();
    }
    static int framebufferHeight() { return class_310.method_1551().method_1522().field_1481; }

    /**
     * blend must be 0 or 1, since any other index falls outside the two-slot cache array.
     */
    static RenderPipeline pipe(int blend) {
        if (pipelines[blend] == null) pipelines[blend] = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("totemparticleglow", "pipeline/glow" + blend))
            .withVertexShader(class_2960.method_60655("totemparticleglow", "core/glow"))
            .withFragmentShader(class_2960.method_60655("totemparticleglow", "core/glow"))
            .withSampler("DepthSampler").withUniform("GlowInfo", class_10789.field_60031)
            .withDepthWrite(false).withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withCull(false)
            .withBlend(blend == 0 ? BlendFunction.ADDITIVE
                : new BlendFunction(SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_COLOR))
            .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379)
            .build();
        return pipelines[blend];
    }

    /**
     * Any exception is swallowed, so a failed warm-up only means draw creates the buffer and
     * pipelines later, on first use.
     */
    static void warm() {
        try {
            if (ubo == null) ubo = new class_11285(() -> "totemparticleglow ubo", 130, UBO_SIZE);
            RenderSystem.getDevice().precompilePipeline(pipe(0));
            RenderSystem.getDevice().precompilePipeline(pipe(1));
        } catch (Exception ignored) {}
    }

    static void draw(Matrix4f rot, Matrix4f proj, int n, float[] a, float[] b,
                     float fal, int blend, float t, int layer) {
        if (ubo == null) ubo = new class_11285(() -> "totemparticleglow ubo", 130, UBO_SIZE);
        var m = class_310.method_1551().method_1522();
        var ce = RenderSystem.getDevice().createCommandEncoder();
        // The write order must match the GlowInfo block in the shader: proj, rot, (field_1482,
        // field_1481, fal, t), (m22, m32, 0, 0), then the particle pairs.
        try (var mv = ce.mapBuffer(ubo.method_71119(), false, true)) {
            Std140Builder s = Std140Builder.intoBuffer(mv.data())
                .putMat4f(proj).putMat4f(rot)
                .putVec4(m.field_1482, m.field_1481, fal, t)
                .putVec4(proj.m22(), proj.m32(), 0, 0);
            // Two vec4s per particle, zero-padded up to 256 particles.
            for (int i = 0; i < n; i++)
                s.putVec4(a[i * 4], a[i * 4 + 1], a[i * 4 + 2], a[i * 4 + 3])
                 .putVec4(b[i * 4], b[i * 4 + 1], b[i * 4 + 2], 0);
            // Fills the remaining slots with zeros so the buffer never keeps stale data. For
            // example, n = 10 writes 10 pairs and 246 zero pairs, 512 vec4s in all, which matches
            // computeUboSize.
            for (int i = n; i < 256; i++) s.putVec4(0, 0, 0, 0).putVec4(0, 0, 0, 0);
        }
        // An empty clear color leaves the existing frame in place, so the glow blends on top of
        // it.
        try (var rp = ce.createRenderPass(() -> "totemparticleglow", m.method_71639(), OptionalInt.empty())) {
            rp.setPipeline(pipe(blend));
            rp.setUniform("GlowInfo", ubo.method_71119());
            rp.bindTexture("DepthSampler", m.method_71640(),
                RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
            // No vertex buffer is bound, so the draw supplies only a vertex count: n = 10 gives 60
            // vertices.
            rp.draw(0, n * 6);
        }
        ubo.method_71121();
    }
}

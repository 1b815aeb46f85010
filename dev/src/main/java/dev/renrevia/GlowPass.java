/*
 * Uploads one layer's glows into a shared uniform buffer and draws them over the main target,
 * reading the scene depth. GlowPoints.run calls draw once per non-empty layer with the glow count
 * and its packed offset and color arrays. draw writes the header, the n glows and zeros for the
 * remaining slots, then issues one pass with the pipeline chosen by blend. Pipelines are built
 * lazily and cached per blend index, and warm precompiles both and creates the buffer ahead of the
 * first draw.
 */
package dev.renrevia;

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

// draws six vertices per glow into the main target, with the scene depth bound as DepthSampler.
//
// ubo layout (std140):
//   proj      mat4
//   rot       mat4
//   screen    vec4   target width, height, falloff, time
//   clip      vec4   projection m22, m32, unused, unused
//   glow[256] vec4   dx, dy, dz, size
//             vec4   color * strength
public class GlowPass {
    /**
     * Computed once at class load from the layout above. With MAX at 256 this is 2×64 + 2×16 +
     * 256×2×16 = 8352 bytes, the same whatever n draw gets.
     */
    static final int uboSize = computeUboSize();
    // one pipeline per blend mode: additive, or one / one-minus-src-color
    static final RenderPipeline[] pipelines = new RenderPipeline[2];
    /**
     * Created on first use by warm or draw and shared by every layer's draw; method_71119 supplies
     * the buffer that is mapped and bound.
     */
    static class_11285 ubo;

    static int computeUboSize() {
        Std140SizeCalculator s = new Std140SizeCalculator().putMat4f().putMat4f().putVec4().putVec4();
        for (int i = 0; i < GlowPoints.MAX; i++) s.putVec4().putVec4();
        return s.get();
    }

    /**
     * Also read by GlowPoints to turn the projection's vertical scale into pixels per world unit
     * for its size culling.
     */
    static int screenHeight() {
        return class_310.method_1551().method_1522().field_1481;
    }

    /**
     * blend must be 0 or 1, which Lay.clamp keeps; any other index throws
     * ArrayIndexOutOfBoundsException. Each pipeline is built only on its first request and then
     * reused.
     */
    static RenderPipeline pipe(int blend) {
        if (pipelines[blend] == null)
            pipelines[blend] = RenderPipeline.builder()
                    .withLocation(class_2960.method_60655("hitglow", "pipeline/glow" + blend))
                    .withVertexShader(class_2960.method_60655("hitglow", "core/glow"))
                    .withFragmentShader(class_2960.method_60655("hitglow", "core/glow"))
                    .withSampler("DepthSampler")
                    .withUniform("GlowInfo", class_10789.field_60031)
                    .withDepthWrite(false)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withCull(false)
                    .withBlend(blend == 0 ? BlendFunction.ADDITIVE
                            : new BlendFunction(SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_COLOR))
                    .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379)
                    .build();
        return pipelines[blend];
    }

    /**
     * Any exception is swallowed, so whatever was not built here gets built on demand by draw and
     * pipe.
     */
    static void warm() {
        try {
            if (ubo == null) ubo = new class_11285(() -> "hitglow ubo", 130, uboSize);
            // compile both pipelines ahead of the first draw
            RenderSystem.getDevice().precompilePipeline(pipe(0));
            RenderSystem.getDevice().precompilePipeline(pipe(1));
        } catch (Exception ignored) {
        }
    }

    /**
     * n must not exceed GlowPoints.MAX, and a and b hold at least n groups of four floats; fal and
     * t go into the screen vec4.
     */
    static void draw(Matrix4f rot, Matrix4f proj, int n, float[] a, float[] b, float fal, int blend, float t, int layer) {
        if (ubo == null) ubo = new class_11285(() -> "hitglow ubo", 130, uboSize);
        class_276 m = class_310.method_1551().method_1522();
        CommandEncoder ce = RenderSystem.getDevice().createCommandEncoder();

        // Mapped for writing only; try-with-resources releases the mapping before the render pass
        // opens.
        try (GpuBuffer.MappedView mv = ce.mapBuffer(ubo.method_71119(), false, true)) {
            Std140Builder s = Std140Builder.intoBuffer(mv.data());
            // Write order must follow the std140 layout above: projection before rotation, then
            // screen and clip.
            s.putMat4f(proj).putMat4f(rot)
                    .putVec4(m.field_1482, m.field_1481, fal, t)
                    .putVec4(proj.m22(), proj.m32(), 0, 0);
            // Each glow takes two vec4: offset and size from a, then color from b with the fourth
            // part forced to 0. Glow 2, for example, reads a[8..11] and b[8..10].
            for (int i = 0; i < n; i++) s.putVec4(a[i * 4], a[i * 4 + 1], a[i * 4 + 2], a[i * 4 + 3])
                    .putVec4(b[i * 4], b[i * 4 + 1], b[i * 4 + 2], 0);

            // zero the unused slots
            for (int i = n; i < GlowPoints.MAX; i++) s.putVec4(0, 0, 0, 0).putVec4(0, 0, 0, 0);
        }

        // No clear color is given, so the glows are drawn over the scene already in the target.
        try (RenderPass rp = ce.createRenderPass(() -> "hitglow", m.method_71639(), OptionalInt.empty())) {
            rp.setPipeline(pipe(blend));
            rp.setUniform("GlowInfo", ubo.method_71119());
            // Depth is sampled with nearest filtering so neighbouring texel depths are not
            // averaged together.
            rp.bindTexture("DepthSampler", m.method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
            // six vertices per glow, two triangles each. GlowPoints skips the call when n is 0.
            rp.draw(0, n * 6);
        }

        // Runs only after the pass has closed, once for each layer drawn, since all layers reuse
        // this one buffer.
        ubo.method_71121();
    }
}

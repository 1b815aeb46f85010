/*
 * Draws glow points over the target from class_310.method_1551().method_1522() in one render pass.
 * draw fills one shared uniform buffer, ub, with two matrices, two parameter vectors and 256 point
 * slots. It then draws six vertices per point through one of two cached pipelines that differ only
 * in blending. warm creates the buffer and precompiles both pipelines ahead of time, and draw
 * creates the buffer itself if warm never ran, so either call order works.
 */
package dev.pribelio;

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
   * Std140 size of the uniform block: two mat4 at 64 bytes each, two vec4 at 16 bytes, and 512
   * vec4 for 256 points of position plus colour, so 128 + 32 + 8192 = 8352 bytes.
   */
  static final int SZ = mk();
  /**
   * Indexed by blend mode, 0 or 1, and filled lazily by pipe.
   */
  static final RenderPipeline[] pp = new RenderPipeline[2];
  static class_11285 ub;

  static int mk() {
    Std140SizeCalculator c = new Std140SizeCalculator()
        .putMat4f().putMat4f().putVec4().putVec4();
    for (int i = 0; i < 512; i++) {
      c.putVec4();
    }
    return c.get();
  }
  static int hh() {
    return class_310.method_1551().method_1522().field_1481;
  }
  /**
   * Builds the pipeline for this blend index once and reuses it. Index 0 adds colours; index 1
   * computes src + dst * (1 - src), a screen-style blend where overlapping glow approaches white
   * instead of passing it. An index other than 0 or 1 throws.
   */
  static RenderPipeline pipe(int blend) {
    if (pp[blend] == null) {
      pp[blend] = RenderPipeline.builder()
          .withLocation(class_2960.method_60655("pribelio", "pipeline/glow" + blend))
          .withVertexShader(class_2960.method_60655("pribelio", "core/glow"))
          .withFragmentShader(class_2960.method_60655("pribelio", "core/glow"))
          .withSampler("DepthSampler").withUniform("GlowInfo", class_10789.field_60031)
          .withDepthWrite(false)
          .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
          .withCull(false)
          .withBlend(blend == 0 ? BlendFunction.ADDITIVE : new BlendFunction(
              SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_COLOR))
          .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379).build();
    }
    return pp[blend];
  }
  static void warm() {
    // Any failure is swallowed, so warming is best-effort and draw still builds the buffer and
    // pipelines on demand.
    try {
      if (ub == null) {
        // 130: buffer usage bit flags
        ub = new class_11285(() -> "pribelio ubo", 130, SZ);
      }
      RenderSystem.getDevice().precompilePipeline(pipe(0));
      RenderSystem.getDevice().precompilePipeline(pipe(1));
    } catch (Exception ignored) {
    }
  }
  /**
   * points and colors hold four floats per point and need at least count*4 entries, and count may
   * be at most 256, the number of slots in the buffer. The fourth colour component is not read and
   * is written as zero.
   */
  static void draw(Matrix4f rot, Matrix4f proj, int count, float[] points, float[] colors,
                   float falloff, int blend, float time, int layer) {
    if (ub == null) {
      ub = new class_11285(() -> "pribelio ubo", 130, SZ);
    }
    class_276 main = class_310.method_1551().method_1522();
    CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
    // The buffer is mapped for writing only, and the view closes before the render pass is
    // created, so the data is complete when the pass binds it.
    try (GpuBuffer.MappedView mapped = encoder.mapBuffer(ub.method_71119(), false, true)) {
      Std140Builder builder = Std140Builder.intoBuffer(mapped.data());
      // The write order fixes the std140 layout the shader reads: proj, then rot, then the two
      // field values of the target with falloff and time, then the projection's m22 and m32
      // entries.
      builder.putMat4f(proj).putMat4f(rot)
          .putVec4(main.field_1482, main.field_1481, falloff, time)
          .putVec4(proj.m22(), proj.m32(), 0f, 0f);
      for (int i = 0; i < count; i++) {
        builder.putVec4(points[i * 4], points[i * 4 + 1], points[i * 4 + 2], points[i * 4 + 3])
            .putVec4(colors[i * 4], colors[i * 4 + 1], colors[i * 4 + 2], 0f);
      }
      // Zero-fills slots count through 255, so every call rewrites the whole buffer and nothing
      // from an earlier call with a larger count remains.
      for (int i = count; i < 256; i++) {
        builder.putVec4(0, 0, 0, 0).putVec4(0, 0, 0, 0);
      }
    }
    try (RenderPass pass = encoder.createRenderPass(
        () -> "pribelio", main.method_71639(), OptionalInt.empty())) {
      pass.setPipeline(pipe(blend));
      pass.setUniform("GlowInfo", ub.method_71119());
      pass.bindTexture("DepthSampler", main.method_71640(),
          RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
      // Six vertices per point, with no vertex buffer set; for example, count 10 issues 60
      // vertices, and count 0 draws nothing.
      pass.draw(0, count * 6);
    }
    ub.method_71121();
  }
}

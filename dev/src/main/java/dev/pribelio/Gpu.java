/*
 * Thin helpers over the blaze3d device for full-screen post passes and UI pipelines. Tex pairs a
 * texture with its view: a Tex made by texture owns both and must be closed, while screen and wrap
 * return cached borrowed views whose close does nothing. A pass is built in steps: post makes a
 * Pipe, ubo makes a Buf and write fills it, then draw renders into one Tex while sampling another
 * and an optional mask. ui separately caches up to five pipelines keyed by a shader define.
 */
package dev.pribelio;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.OptionalInt;

import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_12137;
import net.minecraft.class_290;
import net.minecraft.class_310;

import org.lwjgl.system.MemoryStack;

public final class Gpu {
  /**
   * Blend modes for post: NONE writes without blending, and PRE blends with premultiplied alpha.
   */
  public static final int NONE = 0, PRE = 1;
  /**
   * Single-entry caches, each holding only the most recently requested view.
   */
  private static Tex screenTex, wrapped;
  public static final class Tex {
    private final GpuTexture texture; private final GpuTextureView view;

    Tex(GpuTexture texture, GpuTextureView view) {
      this.texture = texture;
      this.view = view;
    }
    public GpuTextureView view() {
      return view;
    }
    public int width() {
      return view.texture().getWidth(0);
    }
    public int height() {
      return view.texture().getHeight(0);
    }
    /**
     * Borrowed wrappers have a null texture and return here, leaving the view to whoever owns it.
     */
    public void close() {
      if (texture == null) {
        return;
      }
      view.close();
      texture.close();
    }
  }
  public static final class Buf {
    private final GpuBuffer buffer;

    Buf(GpuBuffer buffer) {
      this.buffer = buffer;
    }
  }
  public static final class Pipe {
    private final RenderPipeline pipeline;

    Pipe(RenderPipeline pipeline) {
      this.pipeline = pipeline;
    }
    public RenderPipeline get() {
      return pipeline;
    }
  }
  private Gpu() {
  }
  public static Tex screen() {
    GpuTextureView view = class_310.method_1551().method_1522().method_71639();
    // Views are compared by identity, so a new Tex is made whenever a different view object comes
    // back.
    if (screenTex == null || screenTex.view != view) {
      screenTex = new Tex(null, view);
    }
    return screenTex;
  }
  public static Tex wrap(GpuTextureView view) {
    if (wrapped == null || wrapped.view != view) {
      wrapped = new Tex(null, view);
    }
    return wrapped;
  }
  public static boolean redirected() {
    return RenderSystem.outputColorTextureOverride != null;
  }
  /**
   * Builds a new pipeline on every call, so the returned Pipe should be kept. The location joins
   * frag and blend, so frag "edge" with blend 1 gives pipeline/edge_1. When masked is true, draw
   * must be given a mask.
   */
  public static Pipe post(String frag, String block, int blend, boolean masked) {
    RenderPipeline.Builder builder = RenderPipeline.builder()
        .withLocation(Glow.id("pipeline/" + frag + "_" + blend))
        .withVertexShader(Glow.id("core/quad")).withFragmentShader(Glow.id("core/" + frag))
        .withSampler("InSampler").withUniform(block, class_10789.field_60031)
        .withDepthWrite(false).withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
        .withCull(false).withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379);
    if (masked) {
      builder.withSampler("MaskSampler");
    }
    blend(builder, blend);
    return new Pipe(builder.build());
  }
  private static final RenderPipeline[] UI = new RenderPipeline[5];
  /**
   * mode also becomes the MODE define, so each of the five modes compiles its own shader variant.
   * A mode outside 0 to 4 throws.
   */
  public static RenderPipeline ui(int mode) {
    if (UI[mode] == null) {
      UI[mode] = RenderPipeline.builder(class_10799.field_60125)
          .withLocation(Glow.id("pipeline/ui_" + mode))
          .withVertexShader(Glow.id("core/ui"))
          .withFragmentShader(Glow.id("core/ui"))
          .withShaderDefine("MODE", mode)
          .withBlend(BlendFunction.TRANSLUCENT)
          .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
          .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
          .build();
    }
    return UI[mode];
  }
  /**
   * Any value other than NONE takes the premultiplied path, where alpha writes are off so the
   * target keeps its alpha.
   */
  private static void blend(RenderPipeline.Builder builder, int blend) {
    if (blend == NONE) {
      builder.withoutBlend();
    } else {
      builder.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA).withColorWrite(true, false);
    }
  }
  /**
   * The returned Tex owns both the texture and the view, and the caller must close it.
   */
  public static Tex texture(String label, int width, int height) {
    GpuDevice device = RenderSystem.getDevice();
    // 15: texture usage bit flags
    GpuTexture texture = device.createTexture(
        label, 15,
        TextureFormat.RGBA8, width, height, 1, 1);
    return new Tex(texture, device.createTextureView(texture));
  }
  /**
   * in is sampled with linear filtering and mask with nearest filtering. mask may be null only for
   * pipelines built with masked false. Three vertices are drawn with no vertex buffer set, so the
   * vertex shader alone supplies the positions.
   */
  public static void draw(Pipe pipe, Tex out, String block, Buf ubo, Tex in, Tex mask) {
    try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
        () -> "pribelio", out.view, OptionalInt.empty())) {
      pass.setPipeline(pipe.pipeline);
      pass.setUniform(block, ubo.buffer);
      pass.bindTexture("InSampler", in.view, linear());
      if (mask != null) {
        pass.bindTexture("MaskSampler", mask.view, nearest());
      }
      pass.draw(0, 3);
    }
  }
  public static Buf ubo(String label, int size) {
    // 136: buffer usage bit flags
    return new Buf(RenderSystem.getDevice().createBuffer(
        () -> label, 136, size));
  }
  /**
   * Packs the floats in order into a MemoryStack buffer and copies them to the start of the GPU
   * buffer, so four floats make 16 bytes. The bytes live on the thread's stack, which is released
   * when the try block ends.
   */
  public static void write(Buf ubo, float... values) {
    try (MemoryStack stack = MemoryStack.stackPush()) {
      ByteBuffer data = stack.malloc(values.length * 4);
      for (float value : values) {
        data.putFloat(value);
      }
      // Sets the limit to the bytes written and the position to zero, so writeToBuffer copies
      // exactly the packed floats.
      data.flip();
      RenderSystem.getDevice().createCommandEncoder().writeToBuffer(ubo.buffer.slice(), data);
    }
  }
  public static int guiScale() {
    return class_310.method_1551().method_22683().method_4495();
  }
  public static class_12137 linear() {
    return RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
  }
  public static class_12137 nearest() {
    return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
  }
}

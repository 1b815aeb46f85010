/*
 * Thin helper layer that hides the render-device API behind three handles: Pipe for a pipeline,
 * Buf for a GPU buffer, and Tex for a texture and its view. post() builds full-screen effect
 * pipelines, ui() builds and caches GUI pipelines, and texture() and ubo() allocate resources.
 * write() uploads floats into a buffer, and draw() runs one full-screen pass from an input
 * texture, optionally masked, into an output texture. screen() and wrap() each cache a single
 * borrowed Tex and rebuild it when the underlying view changes.
 */
package dev.glow;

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
     * Blend modes for post(): NONE disables blending, and any other value, PRE included, selects
     * premultiplied-alpha translucency.
     */
    public static final int NONE = 0;
    public static final int PRE  = 1;

    /**
     * Five cached slots, so ui() accepts modes 0 to 4 only.
     */
    private static final RenderPipeline[] UI = new RenderPipeline[5];
    private static Tex screenTex;
    private static Tex wrapped;

    private Gpu() {}

    /**
     * The view is compared by identity, so callers get the same wrapper until the framebuffer's
     * color view object changes. The wrapper has no owned texture, so its close() does nothing.
     */
    public static Tex screen() {
        GpuTextureView view = class_310.method_1551().method_1522().method_71639();
        if (screenTex == null || screenTex.view != view)
            screenTex = new Tex(null, view);
        return screenTex;
    }

    /**
     * Only one wrapper is cached, so wrapping a different view replaces the previous wrapper.
     */
    public static Tex wrap(GpuTextureView view) {
        if (wrapped == null || wrapped.view != view)
            wrapped = new Tex(null, view);
        return wrapped;
    }

    /**
     * True while RenderSystem has an output color override set.
     */
    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    /**
     * Not cached, so each call builds a new pipeline. The location combines frag and blend, for
     * example "pipeline/bloom_1" for frag "bloom" and blend 1. When masked is true, draw() must be
     * given a non-null mask.
     */
    public static Pipe post(String frag, String block, int blend, boolean masked) {
        RenderPipeline.Builder b = RenderPipeline.builder()
                .withLocation(Glow.id("pipeline/" + frag + "_" + blend))
                .withVertexShader(Glow.id("core/quad"))
                .withFragmentShader(Glow.id("core/" + frag))
                .withSampler("InSampler")
                .withUniform(block, class_10789.field_60031)
                .withDepthWrite(false)
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .withCull(false)
                .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379);
        if (masked) b.withSampler("MaskSampler");
        blend(b, blend);
        return new Pipe(b.build());
    }

    /**
     * Starts from the class_10799.field_60125 pipeline and sets MODE as a shader define, so each
     * mode compiles its own variant of the ui shaders.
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
     * Non-NONE blending also disables alpha writes and keeps color writes, so the destination
     * alpha is left unchanged.
     */
    private static void blend(RenderPipeline.Builder b, int blend) {
        if (blend == NONE) b.withoutBlend();
        else b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA).withColorWrite(true, false);
    }

    /**
     * The returned Tex owns both the texture and its view, and the caller must close() it to
     * release them.
     */
    public static Tex texture(String label, int w, int h) {
        GpuDevice dev = RenderSystem.getDevice();
        // Usage flags 15, RGBA8 format, one mip level and one layer.
        GpuTexture t = dev.createTexture(label, 15, TextureFormat.RGBA8, w, h, 1, 1);
        return new Tex(t, dev.createTextureView(t));
    }

    /**
     * The block name must match the uniform name given to post(). Three vertices with no vertex
     * buffer are drawn, so the quad vertex shader must generate the full-screen geometry itself.
     */
    public static void draw(Pipe pipe, Tex out, String block, Buf ubo, Tex in, Tex mask) {
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
                .createRenderPass(() -> "xpglow", out.view, OptionalInt.empty())) {
            pass.setPipeline(pipe.pipeline);
            pass.setUniform(block, ubo.buffer);
            // The input is sampled with linear filtering and the mask with nearest filtering.
            pass.bindTexture("InSampler", in.view, linear());
            if (mask != null) pass.bindTexture("MaskSampler", mask.view, nearest());
            pass.draw(0, 3);
        }
    }

    public static Buf ubo(String label, int size) {
        return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, size));
    }

    /**
     * Floats are packed back to back from offset 0, so the caller supplies them in the block's
     * std140 order. For example, write(ubo, 1f, 2f, 3f, 4f) uploads 16 bytes.
     */
    public static void write(Buf ubo, float... values) {
        try (MemoryStack st = MemoryStack.stackPush()) {
            ByteBuffer data = st.malloc(values.length * 4);
            for (float v : values) data.putFloat(v);
            // flip() sets the limit to the bytes written, so exactly values.length * 4 bytes are
            // uploaded.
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

    public static final class Pipe {
        private final RenderPipeline pipeline;
        Pipe(RenderPipeline p) { pipeline = p; }
        public RenderPipeline get() { return pipeline; }
    }

    public static final class Buf {
        private final GpuBuffer buffer;
        Buf(GpuBuffer b) { buffer = b; }
    }

    /**
     * A null texture marks a borrowed view, and close() then skips releasing it. Width and height
     * come from mip level 0 of the viewed texture.
     */
    public static final class Tex {
        private final GpuTexture texture;
        private final GpuTextureView view;
        Tex(GpuTexture t, GpuTextureView v) { texture = t; view = v; }
        public GpuTextureView view() { return view; }
        public int width()  { return view.texture().getWidth(0); }
        public int height() { return view.texture().getHeight(0); }
        public void close() {
            if (texture == null) return;
            view.close();
            texture.close();
        }
    }
}

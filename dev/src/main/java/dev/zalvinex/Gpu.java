/*
 * Thin wrappers over the blaze3d device for fullscreen post passes. Tex pairs a texture with its
 * view and is either owned (from texture) or borrowed (from screen or wrap, with a null texture,
 * so close does nothing). A typical pass builds a Pipe with post, creates a Buf with ubo and fills
 * it with write, then calls draw, which renders one fullscreen triangle from InSampler (linear)
 * and an optional MaskSampler (nearest) into out. The only shared state is the single-slot
 * borrowed-view caches and the per-mode cache of UI pipelines.
 */
package dev.zalvinex;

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

/** Helpers for GPU textures, uniform buffers, pipelines and fullscreen draws. */
public final class Gpu {
    /**
     * Blend modes for post: NONE is opaque, and any other value gets premultiplied-alpha blending
     * through blend.
     */
    public static final int NONE = 0;
    public static final int PRE  = 1;

    /**
     * Indexed by the MODE define, so ui accepts only 0 to 4.
     */
    private static final RenderPipeline[] UI = new RenderPipeline[5];
    /**
     * Each cache holds only the last view it was given, so a wrap call with a different view
     * replaces the previous Tex object.
     */
    private static Tex screenTex, wrapped;

    public static final class Tex {
        private final GpuTexture texture;
        private final GpuTextureView view;
        Tex(GpuTexture texture, GpuTextureView view) { this.texture = texture; this.view = view; }
        public GpuTextureView view() { return view; }
        /**
         * Size is read from mip level 0 of the texture behind the view, so it works for borrowed
         * views too.
         */
        public int width()  { return view.texture().getWidth(0); }
        public int height() { return view.texture().getHeight(0); }
        public void close() {
            if (texture == null) return; // borrowed views (screen/wrap) are never owned
            view.close();
            texture.close();
        }
    }

    /**
     * The buffer is reachable only inside Gpu, so all uploads go through write and all binding
     * through draw.
     */
    public static final class Buf {
        private final GpuBuffer buffer;
        Buf(GpuBuffer buffer) { this.buffer = buffer; }
    }

    public static final class Pipe {
        private final RenderPipeline pipeline;
        Pipe(RenderPipeline pipeline) { this.pipeline = pipeline; }
        public RenderPipeline get() { return pipeline; }
    }

    private Gpu() {}

    /** Borrowed view of the main render target's color texture; rewrapped when that view changes. */
    public static Tex screen() {
        GpuTextureView v = class_310.method_1551().method_1522().method_71639();
        // Compared by identity, so a new Tex is created only when the target hands out a different
        // view object.
        if (screenTex == null || screenTex.view != v) screenTex = new Tex(null, v);
        return screenTex;
    }

    /** Borrowed view onto an external texture view. */
    public static Tex wrap(GpuTextureView v) {
        if (wrapped == null || wrapped.view != v) wrapped = new Tex(null, v);
        return wrapped;
    }

    /**
     * True while RenderSystem has an output color texture override set.
     */
    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    /** Fullscreen-triangle post pipelines. blend: NONE=opaque, PRE=premultiplied alpha. */
    public static Pipe post(String frag, String block, int blend, boolean masked) {
        // The location includes frag and blend, so pipelines for the same shader with different
        // blend modes get distinct ids. post does no caching, so callers should keep the returned
        // Pipe.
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
        // draw binds MaskSampler only when a mask is passed, so a pipeline built with masked set
        // needs a non-null mask at draw time.
        if (masked) b.withSampler("MaskSampler");
        blend(b, blend);
        return new Pipe(b.build());
    }

    /** Textured screen-space pipeline, one per shader MODE define (0-4). */
    public static RenderPipeline ui(int blend) {
        if (UI[blend] == null) {
            // MODE is set to the cache index, so each slot compiles its own variant of the ui
            // shader.
            UI[blend] = RenderPipeline.builder(class_10799.field_60125)
                    .withLocation(Glow.id("pipeline/ui_" + blend))
                    .withVertexShader(Glow.id("core/ui"))
                    .withFragmentShader(Glow.id("core/ui"))
                    .withShaderDefine("MODE", blend)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .build();
        }
        return UI[blend];
    }

    private static void blend(RenderPipeline.Builder b, int mode) {
        // With blending on, alpha writes are switched off as well, so only color channels change.
        if (mode == NONE) b.withoutBlend();
        else b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA)
              .withColorWrite(true, false);           // leave destination alpha untouched
    }

    public static Tex texture(String label, int w, int h) {
        GpuDevice device = RenderSystem.getDevice();
        // One mip level and one layer of RGBA8; the caller owns the result and must call close on
        // it.
        GpuTexture t = device.createTexture(label, 15, TextureFormat.RGBA8, w, h, 1, 1);
        return new Tex(t, device.createTextureView(t));
    }

    /** One fullscreen pass. */
    public static void draw(Pipe p, Tex out, String block, Buf ubo, Tex in, Tex mask) {
        // Each pass uses a new command encoder and no clear color, so out keeps its contents
        // wherever the shader leaves them unchanged.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "totemparticleglow", out.view, OptionalInt.empty())) {
            pass.setPipeline(p.pipeline);
            pass.setUniform(block, ubo.buffer);
            pass.bindTexture("InSampler", in.view, linear());
            if (mask != null) pass.bindTexture("MaskSampler", mask.view, nearest());
            // Three vertices with no vertex buffer form one triangle that covers the whole target.
            pass.draw(0, 3);
        }
    }

    public static Buf ubo(String label, int size) {
        return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, size));
    }

    /**
     * Floats are packed tightly at 4 bytes each from offset 0 of the whole buffer, so callers must
     * add any std140 padding themselves. For example, a vec3 followed by a float fills exactly one
     * 16-byte slot.
     */
    public static void write(Buf ubo, float... values) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            ByteBuffer data = stack.malloc(values.length * 4);
            for (float v : values) data.putFloat(v);
            // The flip limits the data to the bytes written, values.length * 4, so only that many
            // are uploaded.
            data.flip();
            RenderSystem.getDevice().createCommandEncoder().writeToBuffer(ubo.buffer.slice(), data);
        }
    }

    public static int guiScale() {
        return class_310.method_1551().method_22683().method_4495();
    }

    /**
     * Used by draw for the input texture, while nearest serves the mask.
     */
    public static class_12137 linear() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
    }

    public static class_12137 nearest() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
    }
}

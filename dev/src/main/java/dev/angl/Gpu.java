/*
 * Small wrappers over the blaze3d device for full-screen post passes and UI pipelines. Tex pairs a
 * view with the texture it owns, or with null when it only wraps a view. post builds a pipeline,
 * ubo and write create and fill its uniform buffer, and draw runs one three-vertex pass from an
 * input Tex into an output Tex. screen and wrap each keep a one-slot cache so the same view
 * returns the same Tex.
 */
package dev.angl;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalInt;

import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_12137;
import net.minecraft.class_290;
import net.minecraft.class_310;

import org.lwjgl.system.MemoryStack;

public final class Gpu {
    public static final int NONE = 0;
    public static final int PRE = 1;
    private static final RenderPipeline[] UI = new RenderPipeline[5];
    private static Tex screenTex;
    private static Tex wrapped;

    private Gpu() {}

    public static final class Tex {
        private final GpuTexture texture;
        private final GpuTextureView view;
        Tex(GpuTexture texture, GpuTextureView view) {
            this.texture = texture;
            this.view = view;
        }
        public GpuTextureView view() { return view; }
        public int width() { return view.texture().getWidth(0); }
        public int height() { return view.texture().getHeight(0); }
        /**
         * A null texture marks a borrowed view, so only Tex objects made by texture() release
         * anything; the view is closed before the texture it was created from.
         */
        public void close() {
            if (texture == null) return;
            view.close();
            texture.close();
        }
    }

    public static final class Buf {
        private final GpuBuffer buffer;
        Buf(GpuBuffer buffer) { this.buffer = buffer; }
    }

    public static final class Pipe {
        private final RenderPipeline pipeline;
        Pipe(RenderPipeline pipeline) { this.pipeline = pipeline; }
        public RenderPipeline get() { return pipeline; }
    }

    public static Tex screen() {
        var view = class_310.method_1551().method_1522().method_71639();
        // Compared by reference, so a new Tex is made only when the main target returns a
        // different view object.
        if (screenTex == null || screenTex.view != view) screenTex = new Tex(null, view);
        return screenTex;
    }

    public static Tex wrap(GpuTextureView view) {
        // One slot only: wrapping a second view replaces the cached Tex, though earlier callers
        // keep their own.
        if (wrapped == null || wrapped.view != view) wrapped = new Tex(null, view);
        return wrapped;
    }

    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    /**
     * Builds a new pipeline on every call, so callers must keep the returned Pipe. The location
     * name uses frag and blend only. A pipeline built with masked true expects a mask in draw.
     */
    public static Pipe post(String frag, String block, int blend, boolean masked) {
        var b = RenderPipeline.builder()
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
     * mode must be 0..4 to fit UI; it is also passed to the shader as the MODE define, and each
     * mode's pipeline is built once.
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
     * NONE replaces the target. Every other value blends premultiplied color and writes color
     * only, so the target's alpha is left unchanged.
     */
    private static void blend(RenderPipeline.Builder b, int blend) {
        if (blend == NONE) {
            b.withoutBlend();
        } else {
            b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA)
                    .withColorWrite(true, false);
        }
    }

    /**
     * The returned Tex owns both texture and view, and its close releases them.
     */
    public static Tex texture(String label, int w, int h) {
        var d = RenderSystem.getDevice();
        var t = d.createTexture(label, 15, TextureFormat.RGBA8, w, h, 1, 1);
        return new Tex(t, d.createTextureView(t));
    }

    /**
     * Opens a fresh encoder and pass without clearing out, then draws three vertices as one
     * triangle. The input is sampled linearly and the mask with nearest filtering; mask is bound
     * only when non-null.
     */
    public static void draw(Pipe pipe, Tex out, String block, Buf ubo, Tex in, Tex mask) {
        try (var pass = RenderSystem.getDevice().createCommandEncoder()
                .createRenderPass(() -> "anchorglow", out.view, OptionalInt.empty())) {
            pass.setPipeline(pipe.pipeline);
            pass.setUniform(block, ubo.buffer);
            pass.bindTexture("InSampler", in.view, linear());
            if (mask != null) pass.bindTexture("MaskSampler", mask.view, nearest());
            pass.draw(0, 3);
        }
    }

    public static Buf ubo(String label, int size) {
        return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, size));
    }

    /**
     * Floats are packed in order, four bytes each, into a stack buffer in native byte order. No
     * std140 padding is added, so callers pass padding floats themselves: write(u, 1, 2, 3, 0)
     * fills 16 bytes. flip sets the limit to the bytes written before upload.
     */
    public static void write(Buf ubo, float... v) {
        try (var s = MemoryStack.stackPush()) {
            var b = s.malloc(v.length * 4);
            for (var x : v) b.putFloat(x);
            b.flip();
            RenderSystem.getDevice().createCommandEncoder()
                    .writeToBuffer(ubo.buffer.slice(), b);
        }
    }

    public static int guiScale() {
        return class_310.method_1551().method_22683().method_4495();
    }

    /**
     * Looked up from the sampler cache on every call; nothing is stored here.
     */
    public static class_12137 linear() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
    }

    public static class_12137 nearest() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
    }
}

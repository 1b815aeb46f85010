/*
 * Wraps the blaze3d GPU API for full-screen post passes and UI pipelines. Tex pairs a texture view
 * with the texture it owns, or with none for views borrowed from elsewhere, such as the main
 * render target. Pipe and Buf hold a pipeline and a uniform buffer. post() builds a pass pipeline,
 * write() fills a uniform buffer, and draw() opens a render pass on the output texture, binds the
 * pipeline, the uniform block and the input sampler (plus the mask when given), and draws three
 * vertices.
 */
package dev.sylavo;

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
     * Blend modes for post(): NONE turns blending off, and any other value selects
     * premultiplied-alpha blending.
     */
    public static final int NONE = 0, PRE = 1;

    public static final class Tex {
        private final GpuTexture texture;
        private final GpuTextureView view;

        Tex(GpuTexture texture, GpuTextureView view) {
            this.texture = texture;
            this.view = view;
        }

        public GpuTextureView view() {
            return view;
        }

        public int width() {
            // The size comes from mip level 0 of the view's texture, so it also works for wrapped
            // views that own no texture.
            return this.view.texture().getWidth(0);
        }

        public int height() {
            return this.view.texture().getHeight(0);
        }

        // wrapped views without an owned texture are not closed here
        public void close() {
            if (this.texture == null) return;
            this.view.close();
            this.texture.close();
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

    public static final class Buf {
        private final GpuBuffer buffer;

        Buf(GpuBuffer buffer) {
            this.buffer = buffer;
        }
    }

    private static final RenderPipeline[] uiPipelines = new RenderPipeline[5];
    /**
     * Cached wrappers, reused for as long as the same view object is passed in, so repeated calls
     * allocate no new Tex.
     */
    private static Tex screenTex, wrapped;

    private Gpu() {}

    public static Tex screen() {
        GpuTextureView v = class_310.method_1551().method_1522().method_71639();
        // The check is by identity; a different view object replaces the cached wrapper, which
        // owns nothing and so needs no close.
        if (screenTex == null || screenTex.view != v) screenTex = new Tex(null, v);
        return screenTex;
    }

    public static Tex wrap(GpuTextureView v) {
        if (wrapped == null || wrapped.view != v) wrapped = new Tex(null, v);
        return wrapped;
    }

    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    /**
     * The pipeline location includes the blend value, so one fragment shader used with different
     * blend modes gets distinct ids; masked adds the second sampler that draw() binds only when it
     * is given a mask.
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
     * Builds one UI pipeline per mode on first use and caches it, passing mode to the shader as
     * the MODE define; a mode outside 0..4 makes the array index throw.
     */
    public static RenderPipeline ui(int mode) {
        if (uiPipelines[mode] == null)
            uiPipelines[mode] = RenderPipeline.builder(class_10799.field_60125)
                    .withLocation(Glow.id("pipeline/ui_" + mode))
                    .withVertexShader(Glow.id("core/ui"))
                    .withFragmentShader(Glow.id("core/ui"))
                    .withShaderDefine("MODE", mode)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .build();
        return uiPipelines[mode];
    }

    private static void blend(RenderPipeline.Builder b, int blend) {
        if (blend == Gpu.NONE) b.withoutBlend();
        else b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA).withColorWrite(true, false);
    }

    public static Tex texture(String label, int w, int h) {
        GpuDevice device = RenderSystem.getDevice();
        GpuTexture t = device.createTexture(label, 15, TextureFormat.RGBA8, w, h, 1, 1);
        // The returned Tex owns both the texture and its view, so close() frees both.
        return new Tex(t, device.createTextureView(t));
    }

    public static void draw(Pipe p, Tex out, String block, Buf ubo, Tex in, Tex mask) {
        // The render pass is closed by try-with-resources, so it has ended before the method
        // returns.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "frametrim", out.view, OptionalInt.empty())) {
            pass.setPipeline(p.pipeline);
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
     * Floats are packed in call order into a stack buffer of 4 bytes each and flipped before
     * upload; Frost writes eight floats, 32 bytes, which matches the buffer size it allocates.
     */
    public static void write(Buf ubo, float... values) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            ByteBuffer data = stack.malloc(values.length * 4);
            for (float v : values) data.putFloat(v);
            data.flip();
            RenderSystem.getDevice().createCommandEncoder().writeToBuffer(ubo.buffer.slice(), data);
        }
    }

    public static int guiScale() {
        return class_310.method_1551().method_22683().method_4495();
    }

    /**
     * Both samplers come from the shared sampler cache and are not created here.
     */
    public static class_12137 linear() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
    }

    public static class_12137 nearest() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
    }
}

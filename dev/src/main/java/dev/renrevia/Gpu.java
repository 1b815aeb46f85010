package dev.renrevia;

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

// thin wrapper over the blaze3d gpu api for fullscreen passes and ui pipelines.
public final class Gpu {
    /**
     * blend values taken by post.
     */
    public static final int NONE = 0;
    public static final int PRE = 1;
    /**
     * one slot per ui mode, so mode must stay within 0 to 4.
     */
    private static final RenderPipeline[] UI = new RenderPipeline[5];
    private static Tex screenTex, wrapped;

    // a gpu texture with the view we read from and the handle we destroy with. a
    // wrapped screen buffer has no texture of its own so its a view with nothing to close.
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
            // sizes are those of mip level 0.
            return view.texture().getWidth(0);
        }

        public int height() {
            return view.texture().getHeight(0);
        }

        public void close() {
            if (texture == null) return; // the wrapped screen buffer isnt ours to destroy
            view.close();
            texture.close();
        }
    }

    // a uniform buffer, filled through Gpu.write.
    public static final class Buf {
        private final GpuBuffer buffer;

        Buf(GpuBuffer buffer) {
            this.buffer = buffer;
        }
    }

    // a built render pipeline, handed around without exposing its setup.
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

    // the main render target's color view.
    public static Tex screen() {
        // the cache is compared by reference, so a resized or replaced target gets a fresh
        // wrapper.
        GpuTextureView v = class_310.method_1551().method_1522().method_71639();

        if (screenTex == null || screenTex.view != v) {
            screenTex = new Tex(null, v);
        }
        return screenTex; // re-wrapped whenever the target's view changes
    }

    public static Tex wrap(GpuTextureView v) {
        if (wrapped == null || wrapped.view != v) {
            wrapped = new Tex(null, v);
        }// owned by the caller who created it and destroys it themselves.
        return wrapped;
    }

    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    // a fullscreen pass reading InSampler, optionally masked by MaskSampler.
    public static Pipe post(String frag, String block, int blend, boolean masked) {
        // the blend mode is part of the location, so each blend variant of a shader gets its own
        // id.
        RenderPipeline.Builder b = RenderPipeline.builder(new RenderPipeline.Snippet[0])
                .withLocation(Glow.id("pipeline/" + frag + "_" + blend))
                .withVertexShader(Glow.id("core/quad"))
                .withFragmentShader(Glow.id("core/" + frag))
                .withSampler("InSampler")
                .withUniform(block, class_10789.field_60031)
                .withDepthWrite(false)
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withCull(false)
                .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379);

        if (masked) b.withSampler("MaskSampler"); // declaring a sampler is what lets the mask bind later

        blend(b, blend);
        return new Pipe(b.build());
    }

    // one ui pipeline per mode, built once and cached.
    public static RenderPipeline ui(int mode) {
        if (UI[mode] == null) UI[mode] = RenderPipeline.builder(new RenderPipeline.Snippet[]{class_10799.field_60125})
                .withLocation(Glow.id("pipeline/ui_" + mode))
                .withVertexShader(Glow.id("core/ui"))
                .withFragmentShader(Glow.id("core/ui"))
                .withShaderDefine("MODE", mode) // one shader, compiled per variant
                .withBlend(BlendFunction.TRANSLUCENT)
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                .build();
        return UI[mode];
    }

    private static void blend(RenderPipeline.Builder b, int blend) {
        if (blend == NONE) {
            b.withoutBlend();
            return;
        }

        // the source color is expected to already be multiplied by its alpha.
        b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA);
        // leave the target's alpha channel untouched
        b.withColorWrite(true, false);
    }

    public static Tex texture(String label, int w, int h) {
        GpuDevice device = RenderSystem.getDevice();
        GpuTexture t = device.createTexture(label, 15, TextureFormat.RGBA8, w, h, 1, 1);
        return new Tex(t, device.createTextureView(t));
    }

    // draws the fullscreen pass from in into out, with mask bound when given.
    public static void draw(Pipe pipeline, Tex out, String block, Buf ubo, Tex in, Tex mask) {
        // the uniform buffer must already hold this pass's values. Three vertices are drawn with
        // no vertex buffer bound, so positions come from the vertex shader.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
                .createRenderPass(() -> "hitglow", out.view, OptionalInt.empty())) {
            pass.setPipeline(pipeline.pipeline);
            pass.setUniform(block, ubo.buffer);
            pass.bindTexture("InSampler", in.view, linear());
            // nearest sampling keeps mask edges hard instead of blended.
            if (mask != null) pass.bindTexture("MaskSampler", mask.view, nearest());
            pass.draw(0, 3);
        }
    }

    public static Buf ubo(String label, int size) {
        return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, size));
    }

    /**
     * values go in order as 4-byte floats and must fit within the buffer. They are staged on the
     * thread's MemoryStack, so very long arrays can overflow it.
     */
    public static void write(Buf ubo, float... values) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            ByteBuffer data = stack.malloc(values.length * 4);
            for (float v : values) data.putFloat(v);
            // flip limits the upload to the bytes just written.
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

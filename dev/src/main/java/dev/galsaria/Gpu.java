/*
 * Wraps Blaze3D objects so the rest of the mod handles textures, pipelines and uniform buffers
 * through Tex, Pipe and Buf. Callers build pipelines with post or ui, allocate textures and
 * buffers once, fill a buffer with write, then call draw. draw opens a render pass on the output,
 * binds the pipeline, uniform block and samplers, and issues three vertices. screen and wrap
 * return handles that borrow a view they do not close.
 */
package dev.galsaria;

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

/**
 * Wrappers around the textures, buffers and pipelines the mod builds.
 */
public final class Gpu {
    /**
     * Blend modes for post: NONE disables blending, and any other value picks premultiplied-alpha
     * blending with alpha writes off.
     */
    public static final int NONE = 0;
    public static final int PRE = 1;

    private Gpu() {}

    public static final class Tex {
        private final GpuTexture texture;
        private final GpuTextureView view;

        /**
         * A null texture marks a borrowed view, and close then does nothing.
         */
        Tex(GpuTexture texture, GpuTextureView view) {
            this.texture = texture;
            this.view = view;
        }

        public GpuTextureView view() {
            return view;
        }

        /**
         * Sizes come from mip level 0 of the view's texture.
         */
        public int width() {
            return view.texture().getWidth(0);
        }

        public int height() {
            return view.texture().getHeight(0);
        }

        public void close() {
            if (texture == null) return;
            // Closes the view before the texture it was made from.
            view.close();
            texture.close();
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

    private static Tex screenTex;
    private static Tex wrapped;

    /** @return a cached handle to the main render target's color view. */
    public static Tex screen() {
        GpuTextureView v = class_310.method_1551().method_1522().method_71639();
        // Compared by reference, so the handle is rebuilt whenever a different view object comes
        // back.
        if (screenTex == null || screenTex.view != v) {
            screenTex = new Tex(null, v);
        }
        return screenTex;
    }

    /** @return a cached handle to a texture view the caller owns. */
    public static Tex wrap(GpuTextureView v) {
        // There is only one slot, so wrapping another view replaces the cached handle; handles
        // returned earlier still hold their old view.
        if (wrapped == null || wrapped.view != v) {
            wrapped = new Tex(null, v);
        }
        return wrapped;
    }

    /** {@code true} while the output color texture is overridden. */
    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    /** A fullscreen pipeline that runs {@code frag} over its input. */
    public static Pipe post(String frag, String block, int blend, boolean masked) {
        // The location name includes frag and blend, giving each pair its own pipeline.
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
        // draw binds MaskSampler only when it is handed a mask, so a masked pipeline needs one.
        if (masked) b.withSampler("MaskSampler");
        blend(b, blend);
        return new Pipe(b.build());
    }

    /**
     * Indexed by mode, so mode must be 0 to 4 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final RenderPipeline[] UI = new RenderPipeline[5];

    /** UI pipelines, built once per value of the shader's MODE define. */
    public static RenderPipeline ui(int mode) {
        if (UI[mode] == null) {
            UI[mode] = RenderPipeline.builder(class_10799.field_60125)
                    .withLocation(Glow.id("pipeline/ui_" + mode))
                    .withVertexShader(Glow.id("core/ui"))
                    .withFragmentShader(Glow.id("core/ui"))
                    .withShaderDefine("MODE", mode)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withVertexFormat(
                            class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .build();
        }
        return UI[mode];
    }

    private static void blend(com.mojang.blaze3d.pipeline.RenderPipeline.Builder b, int blend) {
        if (blend == NONE) b.withoutBlend();
        else b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA).withColorWrite(true, false);
    }

    public static Tex texture(String label, int w, int h) {
        GpuDevice device = RenderSystem.getDevice();
        GpuTexture t = device.createTexture(label, 15, TextureFormat.RGBA8, w, h, 1, 1);
        return new Tex(t, device.createTextureView(t));
    }

    public static void draw(Pipe p, Tex out, String block, Buf ubo, Tex in, Tex mask) {
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
                .createRenderPass(() -> Glow.ID, out.view, OptionalInt.empty())) {
            pass.setPipeline(p.pipeline);
            pass.setUniform(block, ubo.buffer);
            // Input is always sampled linearly, and the mask with nearest filtering.
            pass.bindTexture("InSampler", in.view, linear());
            if (mask != null) pass.bindTexture("MaskSampler", mask.view, nearest());
            // Three vertices are drawn with no vertex buffer bound in this pass.
            pass.draw(0, 3);
        }
    }

    public static Buf ubo(String label, int size) {
        // size is in bytes; Frost asks for 32, room for the eight floats it writes.
        return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, size));
    }

    public static void write(Buf ubo, float... values) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // MemoryStack buffers use native byte order. Floats go in argument order from offset
            // 0, so values.length times 4 must fit the buffer.
            ByteBuffer data = stack.malloc(values.length * Float.BYTES);
            for (float v : values) data.putFloat(v);
            // flip sets the limit to the bytes written, so only these are copied.
            data.flip();
            RenderSystem.getDevice().createCommandEncoder().writeToBuffer(ubo.buffer.slice(), data);
        }
    }

    /** @return the window's gui scale. */
    public static int guiScale() {
        return class_310.method_1551().method_22683().method_4495();
    }

    public static class_12137 linear() {
        // Samplers come from RenderSystem's cache on every call rather than being held here.
        return RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
    }

    public static class_12137 nearest() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
    }
}

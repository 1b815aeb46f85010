/*
 * Builds and caches the GPU objects the glow effect draws with: an offscreen mask target sized to
 * the main framebuffer, fullscreen post pipelines, UI and halo pipelines, and small texture and
 * uniform-buffer wrappers. frame() creates and resizes the static target, so it must return true
 * before clearMask(), mask() or any mask render type is used that frame. maskType() derives a twin
 * of a game render type that samples the same atlas through maskPipe() and writes into that target
 * via OUT. Post pipelines from post() are run by draw(), which binds InSampler, an optional
 * MaskSampler and a uniform buffer filled by write(), then issues a three-vertex draw.
 */
package hits.glow;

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

import hits.glow.mix.TypeAccess;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.class_10444;
import net.minecraft.class_1059;
import net.minecraft.class_1060;
import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_12137;
import net.minecraft.class_12246;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.lwjgl.system.MemoryStack;

/**
 * Wrappers around the game's GPU stack: one mask target, fullscreen post passes,
 * UI pipelines and small texture/buffer helpers. Render type twins are cached by identity.
 */
public final class Gpu {

    /** No blending. */
    public static final int NONE = 0;
    /** Premultiplied alpha-over. */
    public static final int PRE = 1;

    /**
     * The supplier reads the static field on each call, so it follows whatever Target frame() has
     * created or resized rather than capturing the null value present at class load.
     */
    private static final class_12246 OUT = new class_12246("zalvinex_mask", () -> Gpu.target);

    /**
     * Keyed by identity, so two distinct render type instances never share a twin even if they
     * compare equal; null values are stored as well, so an unrecognised atlas is resolved only
     * once.
     */
    private static final Map<class_1921, class_1921> MASKS = new IdentityHashMap<>();
    /**
     * One lazily built pipeline per UI mode; ui() indexes this array directly, so a mode outside 0
     * to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final RenderPipeline[] UI = new RenderPipeline[5];

    private static RenderPipeline mask;
    private static Target target;
    /**
     * Each of these caches a single non-owning Tex and is replaced whenever the underlying view
     * object changes.
     */
    private static Tex maskTex, screenTex, wrapped;

    /** A GPU texture. `texture` is null for views the game owns. */
    public static final class Tex {
        /**
         * Null marks a borrowed view: close() then returns at once, so views owned by the game or
         * by the mask target are never released through a Tex.
         */
        private final GpuTexture texture;
        private final GpuTextureView view;

        Tex(GpuTexture texture, GpuTextureView view) {
            this.texture = texture;
            this.view = view;
        }

        public GpuTextureView view() {
            return view;
        }

        /**
         * Width and height are those of mip level 0 of the texture behind the view.
         */
        public int width() {
            return view.texture().getWidth(0);
        }

        public int height() {
            return view.texture().getHeight(0);
        }

        public void close() {
            if (texture == null) return;
            // The view is closed before the texture it refers to.
            view.close();
            texture.close();
        }
    }

    /** A uniform buffer. */
    public static final class Buf {
        private final GpuBuffer buffer;

        Buf(GpuBuffer buffer) {
            this.buffer = buffer;
        }
    }

    /** A render pipeline. */
    public static final class Pipe {
        private final RenderPipeline pipeline;

        Pipe(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderPipeline get() {
            return pipeline;
        }
    }

    private Gpu() {}

    /**
     * Match the mask to the main framebuffer.
     *
     * @return false if the window has no size yet; skip the frame.
     */
    public static boolean frame() {
        class_276 main = class_310.method_1551().method_1522();
        // A zero or negative width or height means nothing can be drawn this frame, and the mask
        // target is neither created nor resized.
        if (main.field_1482 <= 0 || main.field_1481 <= 0) return false;
        // The target is created on the first frame with a usable size, not at class load.
        if (target == null) target = new Target();
        // Only a size change or a missing colour texture leads to a method_1234 call, so a steady
        // window keeps one texture across frames; going from 1920x1080 to 1280x720, for example,
        // makes exactly one such call.
        if (target.field_1482 != main.field_1482
                || target.field_1481 != main.field_1481
                || target.method_30277() == null) {
            target.method_1234(main.field_1482, main.field_1481);
        }
        return true;
    }

    /** Wipe the mask to (0,0,0,0). */
    public static void clearMask() {
        // Reads target directly, so frame() must have returned true at least once before this
        // call, or target is still null.
        RenderSystem.getDevice().createCommandEncoder().clearColorTexture(target.method_30277(), 0);
    }

    /** The mask rendered this frame. */
    public static Tex mask() {
        // The cached wrapper is reused while the target keeps the same view; a new view after a
        // resize gets a fresh non-owning Tex.
        GpuTextureView v = target.method_71639();
        if (maskTex == null || maskTex.view != v) maskTex = new Tex(null, v);
        return maskTex;
    }

    /** The main framebuffer's colour view. */
    public static Tex screen() {
        GpuTextureView v = class_310.method_1551().method_1522().method_71639();
        if (screenTex == null || screenTex.view != v) screenTex = new Tex(null, v);
        return screenTex;
    }

    /** Wrap a view owned elsewhere. */
    public static Tex wrap(GpuTextureView v) {
        // Only one wrapped view is cached, so wrapping a different view replaces the wrapper,
        // while a Tex returned earlier still refers to its own view.
        if (wrapped == null || wrapped.view != v) wrapped = new Tex(null, v);
        return wrapped;
    }

    /** Tag a render layer as mask geometry. */
    public static void tag(class_10444.class_10446 layer) {
        Bloom.tag(layer.method_67997());
    }

    /** Whether colour output is currently redirected to another texture. */
    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    /** One fullscreen pass running `frag` over the sampled input. */
    public static Pipe post(String frag, String block, int blend, boolean masked) {
        // The location includes the blend mode, so one fragment shader used with NONE and PRE
        // yields two distinct ids, such as pipeline/blur_0 and pipeline/blur_1; depth testing,
        // depth writes and culling are off so nothing rejects the pass.
        RenderPipeline.Builder b = RenderPipeline
                .builder()
                .withLocation(Glow.id("pipeline/" + frag + "_" + blend))
                .withVertexShader(Glow.id("core/quad"))
                .withFragmentShader(Glow.id("core/" + frag))
                .withSampler("InSampler")
                .withUniform(block, class_10789.field_60031)
                .withDepthWrite(false)
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .withCull(false)
                .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379);
        // Only masked pipelines declare MaskSampler, and draw() binds it only for a non-null mask,
        // so a masked pipeline needs a mask Tex every time it is drawn.
        if (masked) b.withSampler("MaskSampler");
        blend(b, blend);
        return new Pipe(b.build());
    }

    /** The UI pipeline, by mode. */
    public static RenderPipeline ui(int mode) {
        // Built on first use for each mode and then kept; MODE is a shader define, so each mode
        // compiles to a separate pipeline.
        if (UI[mode] == null) {
            UI[mode] = RenderPipeline
                    .builder(class_10799.field_60125)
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

    /** The pipeline that draws a baked halo as a premultiplied quad. */
    public static Pipe halo() {
        // Unlike ui(), this builds a new pipeline on every call; Halo.setup() calls it once and
        // keeps the result.
        RenderPipeline.Builder b = RenderPipeline
                .builder(class_10799.field_60125)
                .withLocation(Glow.id("pipeline/halo"))
                .withVertexShader(Glow.id("core/ui"))
                .withFragmentShader(Glow.id("core/halo"))
                .withSampler("Sampler0")
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382);
        blend(b, PRE);
        return new Pipe(b.build());
    }

    /**
     * Any value other than NONE selects premultiplied blending with colour writes on and alpha
     * writes off, so the destination keeps its own alpha.
     */
    private static void blend(RenderPipeline.Builder b, int blend) {
        if (blend == NONE) {
            b.withoutBlend();
        } else {
            b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA).withColorWrite(true, false);
        }
    }

    /**
     * Built once. Mask geometry is depth-tested LEQUAL against the depth the target borrows from
     * the main framebuffer, with depth writes off, so hidden geometry is dropped and the scene
     * depth stays untouched; without blending, each fragment overwrites the mask.
     */
    private static RenderPipeline maskPipe() {
        if (mask == null) {
            mask = RenderPipeline
                    .builder(class_10799.field_60125)
                    .withLocation(Glow.id("pipeline/mask"))
                    .withVertexShader(Glow.id("core/mask"))
                    .withFragmentShader(Glow.id("core/mask"))
                    .withSampler("Sampler0")
                    .withoutBlend()
                    .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withDepthWrite(false)
                    .withVertexFormat(class_290.field_1580, VertexFormat.class_5596.field_27382)
                    .build();
        }
        return mask;
    }

    /** The mask-writing twin of a render type; null when its atlas is not recognised. */
    public static class_1921 maskType(class_1921 src) {
        // containsKey is used instead of a null check on get because a stored null records that
        // the atlas was already found unrecognised.
        if (MASKS.containsKey(src)) return MASKS.get(src);
        class_2960 atlas = atlasOf(src);
        // The twin is built only from maskPipe(), the source's atlas bound as Sampler0, and OUT as
        // its output.
        class_1921 t = atlas == null ? null :
                class_1921.method_75940("zalvinex_mask",
                        class_12247
                                .method_75927(maskPipe())
                                .method_75934("Sampler0", atlas)
                                .method_75931(OUT)
                                .method_75938());
        MASKS.put(src, t);
        return t;
    }

    /** Which atlas a render type samples, read back from its own state. */
    private static class_2960 atlasOf(class_1921 src) {
        // Reads the Sampler0 binding from the type's state through the TypeAccess cast; a type
        // with no Sampler0 gets null and therefore no twin.
        class_12247.class_12337 bound = ((TypeAccess) src).tg$state()
                .method_75926()
                .get("Sampler0");
        if (bound == null) return null;
        class_1060 tm = class_310.method_1551().method_1531();
        // Matches by reference against what method_71659 returns for class_1059.field_64467 and
        // then field_5275; any other texture yields null.
        if (bound.comp_5226() == tm.method_4619(class_1059.field_64467).method_71659()) {
            return class_1059.field_64467;
        }
        if (bound.comp_5226() == tm.method_4619(class_1059.field_5275).method_71659()) {
            return class_1059.field_5275;
        }
        return null;
    }

    /** An RGBA8 scratch texture owned by the caller. */
    public static Tex texture(String label, int w, int h) {
        GpuDevice device = RenderSystem.getDevice();
        // The caller owns both the texture and its view and must close() the returned Tex.
        GpuTexture t = device.createTexture(
                label, 15, TextureFormat.RGBA8, w, h, 1, 1);
        return new Tex(t, device.createTextureView(t));
    }

    /** Run a pipeline into a target. */
    public static void draw(Pipe p, Tex out, String block, Buf ubo, Tex in, Tex mask) {
        // try-with-resources closes the pass even when binding or drawing throws.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
                .createRenderPass(() -> "zalvinex", out.view, OptionalInt.empty())) {
            pass.setPipeline(p.pipeline);
            // block must match the uniform name given to post(), such as Pass or Merge in Halo.
            pass.setUniform(block, ubo.buffer);
            // Input is sampled with linear filtering and the mask with nearest, so mask edges are
            // not smoothed.
            pass.bindTexture("InSampler", in.view, linear());
            if (mask != null) pass.bindTexture("MaskSampler", mask.view, nearest());
            // No vertex buffer is bound before this three-vertex draw.
            pass.draw(0, 3);
        }
    }

    /** A uniform buffer of the given size in bytes. */
    public static Buf ubo(String label, int size) {
        // size is in bytes, four per float; Halo asks for 32 bytes for eight floats and 80 for
        // twenty.
        return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, size));
    }

    /** Write floats into a uniform buffer, in order. */
    public static void write(Buf ubo, float... values) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Stack memory is released when the try block ends, after the upload call has been
            // issued.
            ByteBuffer data = stack.malloc(values.length * 4);
            for (float v : values) data.putFloat(v);
            // flip() sets the limit to the bytes actually written, so only those are uploaded,
            // starting at offset 0 of the buffer's full slice.
            data.flip();
            RenderSystem.getDevice().createCommandEncoder().writeToBuffer(ubo.buffer.slice(), data);
        }
    }

    public static int guiScale() {
        // Halo treats this as an integer multiplier on 16-pixel sprite cells and clamps it to at
        // least 1.
        return class_310.method_1551().method_22683().method_4495();
    }

    public static class_12137 linear() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
    }

    public static class_12137 nearest() {
        return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
    }

    /** A colour-only target that borrows the main framebuffer's depth. */
    private static final class Target extends class_276 {
        Target() {
            super("zalvinex mask", true);
        }

        /**
         * Creates only a colour texture and its view at w by h; no depth texture is made here,
         * because the depth getters below return the main framebuffer's. Must run on the render
         * thread.
         */
        public void method_1231(int w, int h) {
            RenderSystem.assertOnRenderThread();
            GpuDevice device = RenderSystem.getDevice();
            // These are the width and height that frame() compares against the main framebuffer.
            field_1482 = w;
            field_1481 = h;
            field_1475 = device.createTexture(
                    () -> field_56738 + " / Color", 15, TextureFormat.RGBA8, w, h, 1, 1);
            field_60567 = device.createTextureView(field_1475);
        }

        /**
         * Depth getters forward to the main framebuffer on every call, so the mask tests against
         * the current scene depth even after the main target is recreated.
         */
        @Override
        public GpuTexture method_30278() {
            return class_310.method_1551().method_1522().method_30278();
        }

        @Override
        public GpuTextureView method_71640() {
            return class_310.method_1551().method_1522().method_71640();
        }
    }
}

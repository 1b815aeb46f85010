package hits.fire;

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

import hits.fire.mix.TypeAccess;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.OptionalInt;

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
 * Small helpers over the Blaze3D GPU API used by the fire renderer.
 */
public final class Gpu {

    /**
     * Single shared wrapper for wrap(); wrapping a different view replaces it, so an earlier
     * result is stale once another view is wrapped.
     */
    private static Tex wrapped;

    /** A texture and its view, owned outside any render target. */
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
            return view.texture().getWidth(0);
        }

        public int height() {
            return view.texture().getHeight(0);
        }

        /**
         * Wrappers built around a borrowed view have a null texture, so closing them does nothing
         * and the view stays with its owner. Only texture() results release both view and texture.
         */
        public void close() {
            if (this.texture == null) return;
            this.view.close();
            this.texture.close();
        }
    }

    /** A uniform buffer owned by the caller. */
    public static final class Buf {
        private final GpuBuffer buffer;

        Buf(GpuBuffer buffer) {
            this.buffer = buffer;
        }
    }

    // How a render target gets flattened onto the screen
    public static final int NONE = 0;   // plain copy, no alpha blending
    public static final int PRE = 1;  // premultiplied OVER

    // Pipelines. Built once on demand and cached.
    private static RenderPipeline mask;
    private static RenderPipeline flat;

    /**
     * Indexed by the blend value passed to ui(), so that value must be 0 to 4.
     */
    private static final RenderPipeline[] UI = new RenderPipeline[5];

    // The offscreen mask target that the mask passes draw into.
    private static Target target;

    // Cached wrappers, rebuilt only when the underlying view changes.
    private static Tex maskTex;
    private static Tex screenTex;

    // Where the mask pass writes: the target the vertex consumers draw into.
    private static final class_12246 OUT = new class_12246("fireglow_mask", () -> target);

    // Remapped mask/flat render types, cached by the type they remap so we build each once.
    private static final Map<class_1921, class_1921> MASKS = new IdentityHashMap<>();
    private static final Map<class_1921, class_1921> FLATS = new IdentityHashMap<>();

    private Gpu() {
    }

    /** Returns true if the gpu target is ready */
    public static boolean frame() {
        class_276 main = class_310.method_1551().method_1522();
        // A zero-sized main target allocates nothing and reports not ready.
        if (main.field_1482 <= 0 || main.field_1481 <= 0) return false;

        if (target == null) {
            target = new Target();
        }

        // Matched to the main target's size whenever the size differs or the color texture has not
        // been allocated yet.
        if (target.field_1482 != main.field_1482 || target.field_1481 != main.field_1481 || target.method_30277() == null) {
            target.method_1234(main.field_1482, main.field_1481);
        }

        return true;
    }

    /** Zeroes the mask. Call once per frame, before the first glowing part. */
    public static void clearMask() {
        // Requires frame() to have returned true; before that target is null.
        RenderSystem.getDevice().createCommandEncoder().clearColorTexture(target.method_30277(), 0);
    }

    // The offscreen mask. Rewrapped only when its view changes
    public static Tex mask() {
        GpuTextureView view = target.method_71639();
        // Compared by identity; a new view from a resize gets a new non-owning wrapper.
        if (maskTex == null || maskTex.view != view) maskTex = new Tex(null, view);

        return maskTex;
    }

    // The main frame target. Rewrapped only when its view changes
    public static Tex screen() {
        GpuTextureView view = class_310.method_1551().method_1522().method_71639();
        if (screenTex == null || screenTex.view != view) screenTex = new Tex(null, view);

        return screenTex;
    }

    private static final class Target extends class_276 {
        Target() {
            super("fireglow mask", true);
        }

        // Allocates only a color texture; depth is shared with the main target.
        public void method_1231(int width, int height) {
            RenderSystem.assertOnRenderThread();
            GpuDevice gpuDevice = RenderSystem.getDevice();
            int i = width;
            this.field_1482 = i;
            int j = height;
            this.field_1481 = j;
            this.field_1475 = gpuDevice.createTexture(() -> this.field_56738 + " / Color", 15, TextureFormat.RGBA8, i, j, 1, 1);
            this.field_60567 = gpuDevice.createTextureView(this.field_1475);
        }

        // Use the main target's depth buffer
        @Override
        public GpuTexture method_30278() {
            // The mask pipeline tests LEQUAL against this depth, so mask draws are hidden behind
            // world geometry without owning a depth texture.
            return class_310.method_1551().method_1522().method_30278();
        }

        @Override
        public GpuTextureView method_71640() {
            return class_310.method_1551().method_1522().method_71640();
        }
    }

    /** A compiled render pipeline. */
    public static final class Pipe {
        private final RenderPipeline pipeline;

        Pipe(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderPipeline get() {
            return pipeline;
        }
    }

    /** Wraps a texture view, reusing the last wrapper while the view is unchanged. */
    public static Tex wrap(GpuTextureView view) {
        if (wrapped == null || wrapped.view != view) {
            wrapped = new Tex(null, view);
        }
        return wrapped;
    }

    /** Whether the output color texture is currently overridden. */
    public static boolean redirected() {
        return RenderSystem.outputColorTextureOverride != null;
    }

    /**
     * Not cached: every call builds a new pipeline. The blend value is part of the location, so
     * one shader with two blends gets two locations. The MaskSampler declared here must be matched
     * by a non-null mask in draw().
     */
    public static Pipe post(String shader, String uboName, int blend, boolean mask) {
        RenderPipeline.Builder builder = RenderPipeline.builder()
                .withLocation(Glow.id("pipeline/" + shader + "_" + blend))
                .withVertexShader(Glow.id("core/quad"))
                .withFragmentShader(Glow.id("core/" + shader))
                .withSampler("InSampler")
                .withUniform(uboName, class_10789.field_60031)
                .withDepthWrite(false)
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .withCull(false)
                .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379);
        if (mask) builder.withSampler("MaskSampler");

        blend(builder, blend);

        return new Pipe(builder.build());
    }

    /**
     * Built once per blend value and then reused; blend is also passed to the shader as MODE.
     */
    public static RenderPipeline ui(final int blend) {
        if (UI[blend] == null) {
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

    // The blit that paints a baked halo texture in the GUI
    public static Pipe halo() {
        RenderPipeline.Builder builder = RenderPipeline.builder(class_10799.field_60125)
                .withLocation(Glow.id("pipeline/halo"))
                .withVertexShader(Glow.id("core/ui"))
                .withFragmentShader(Glow.id("core/halo"))
                .withSampler("Sampler0")
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382);

        blend(builder, Gpu.PRE);

        return new Pipe(builder.build());
    }

    /**
     * Any value other than NONE gives premultiplied blending. Color is written but destination
     * alpha is left unchanged.
     */
    private static void blend(final RenderPipeline.Builder builder, final int blend) {
        if (blend == Gpu.NONE) {
            builder.withoutBlend();
        } else {
            builder.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA).withColorWrite(true, false);
        }
    }

    /** Compiles every pipeline ahead of the first draw. */
    public static void warm() {
        // Any failure is swallowed. Halo.pipeline() also builds every halo pipeline and uniform
        // buffer here.
        try {
            RenderSystem.getDevice().precompilePipeline(maskPipe());
            RenderSystem.getDevice().precompilePipeline(flatPipe());
            RenderSystem.getDevice().precompilePipeline(Halo.pipeline().get());
        } catch (Exception ignored) {
        }
    }

    private static RenderPipeline maskPipe() {
        if (mask == null) {
            mask = RenderPipeline.builder(class_10799.field_60125)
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

    // Flat mask
    private static RenderPipeline flatPipe() {
        if (flat == null) {
            flat = RenderPipeline.builder(class_10799.field_60125)
                    .withLocation(Glow.id("pipeline/flat"))
                    .withVertexShader(Glow.id("core/flat"))
                    .withFragmentShader(Glow.id("core/mask"))
                    .withSampler("Sampler0")
                    .withoutBlend()
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withDepthWrite(false)
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .build();
        }
        return flat;
    }

    // The mask counterpart of a part's own type, or null if none can be built.
    public static class_1921 maskType(class_1921 base) {
        // containsKey is checked first because a stored null means "no mask type", which get()
        // alone cannot tell apart from "not built yet".
        if (MASKS.containsKey(base)) return MASKS.get(base);
        class_1921 remapped = type(base, "fireglow_mask", maskPipe());
        MASKS.put(base, remapped);
        return remapped;
    }

    public static class_1921 flatType(class_1921 base) {
        if (FLATS.containsKey(base)) return FLATS.get(base);
        class_1921 remapped = type(base, "fireglow_flat", flatPipe());
        FLATS.put(base, remapped);
        return remapped;
    }

    // Rebuilds `base` with our pipeline, its atlas and the mask output
    private static class_1921 type(class_1921 base, String name, RenderPipeline pipe) {
        class_2960 atlas = atlasOf(base);
        // Parts whose atlas is neither of the two below get no remapped type.
        if (atlas == null) return null;

        return class_1921.method_75940(name, class_12247.method_75927(pipe).method_75934("Sampler0", atlas).method_75931(OUT).method_75938());
    }

    // The atlas a part samples, taken from the texture bound in its render state.
    private static class_2960 atlasOf(class_1921 base) {
        // Reads the texture bound to Sampler0 in the part's render state; no binding means no
        // atlas.
        class_12247.class_12337 bound = (class_12247.class_12337) ((TypeAccess) base).fg$state().method_75926().get("Sampler0");
        if (bound == null) return null;

        class_1060 textures = class_310.method_1551().method_1531();
        // Views are compared by identity against each atlas's current view; any other texture
        // yields null.
        if (bound.comp_5226() == textures.method_4619(class_1059.field_5275).method_71659()) return class_1059.field_5275;
        if (bound.comp_5226() == textures.method_4619(class_1059.field_64467).method_71659()) return class_1059.field_64467;

        return null;
    }

    /**
     * The caller owns the result and must close() it.
     */
    public static Tex texture(String label, int width, int height) {
        GpuDevice device = RenderSystem.getDevice();

        GpuTexture texture = device.createTexture(label, 15, TextureFormat.RGBA8, width, height, 1, 1);

        return new Tex(texture, device.createTextureView(texture));
    }

    /**
     * Draws a fullscreen triangle into {@code output}.
     *
     * @param mask optional second texture bound as {@code MaskSampler}
     */
    public static void draw(Pipe pipeline, Tex output, String uboName, Buf ubo, Tex input, Tex mask) {
        // No clear color is given, so the pass draws over existing contents. Three vertices with
        // no vertex buffer cover the output.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "fireglow", output.view, OptionalInt.empty())) {
            pass.setPipeline(pipeline.pipeline);
            pass.setUniform(uboName, ubo.buffer);
            pass.bindTexture("InSampler", input.view, linear());
            if (mask != null) {
                // The input is sampled linearly, while the mask uses nearest filtering so its
                // edges stay hard.
                pass.bindTexture("MaskSampler", mask.view, nearest());
            }
            pass.draw(0, 3);
        }
    }

    public static Buf ubo(String label, int capacity) {
        // capacity is in bytes and must hold everything later passed to write().
        return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, capacity));
    }

    /** Writes {@code values} into the buffer. */
    public static void write(Buf ubo, float... values) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Four bytes per float. For example, 8 floats fill the 32-byte pass buffers and 24
            // floats fill the 96-byte merge buffer. The bytes come from the thread's memory stack
            // and are released when the try block ends.
            ByteBuffer data = stack.malloc(values.length * 4);
            for (float value : values) data.putFloat(value);
            // Flipped so the write covers exactly the floats just put.
            data.flip();
            RenderSystem.getDevice().createCommandEncoder().writeToBuffer(ubo.buffer.slice(), data);
        }
    }

    /**
     * The number of device pixels in one GUI unit.
     */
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

package dev.azure;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.buffers.Std140SizeCalculator;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.util.OptionalInt;
import java.util.Random;

import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_11285;
import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_6367;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Ambience ("amb"): floating lights and night fireflies around the player, a screen pass that
 * adds glow on bright lights, sun rays, ground haze and a colour grade, a soft vignette on the
 * HUD, and the shine strength RealRain's wet pass gives the ground. All keys are read under "amb.".
 */
public class Ambience {
    static final int MAX = 600;
    /**
     * Two mat4 and three vec4 give 2*64 + 3*16 = 176 bytes, in the put order of post() and the
     * shader's AmbInfo block.
     */
    static final int UBO_SIZE = new Std140SizeCalculator().putMat4f().putMat4f().putVec4().putVec4().putVec4().get();

    // floating lights: position, drift phase, size, and whether it is a firefly
    static final double[] px = new double[MAX], py = new double[MAX], pz = new double[MAX];
    static final float[] ph = new float[MAX], sz = new float[MAX];
    static final boolean[] fly = new boolean[MAX];
    static int count, flies;
    static final Random RANDOM = new Random();

    /** 0 by day, 1 at night, eased through dusk and dawn. */
    static float night;
    /** Sun direction in the world, from the time of day. */
    static float sunX, sunY;

    static RenderPipeline pipeline;
    static class_6367 sceneCopy;
    static class_11285 uniformBuffer;

    static int gi(String k, int d) {
        return Cfg.gi("amb." + k, d);
    }

    static boolean on(String k) {
        return gi(k, 1) == 1;
    }

    static int col() {
        return EffectBatch.ac(gi("cm", 3), gi("c1", 0x01A2B3), 0);
    }

    public static void tick() {
        class_310 m = class_310.method_1551();
        class_638 l = m.field_1687;
        if (!Mod.live("amb") || l == null || m.field_1724 == null) {
            count = 0;
            flies = 0;
            return;
        }
        // Same sky angle as Sky: a quarter back, cosine-eased 1:2 with the linear phase.
        double dd = l.method_8532() % 24000L / 24000.0 - 0.25;
        dd -= Math.floor(dd);
        double tod = (dd * 2.0 + (0.5 - Math.cos(dd * Math.PI) / 2.0)) / 3.0;
        float sa = (float) (tod * Math.PI * 2.0);
        sunX = (float) -Math.sin(sa);
        sunY = (float) Math.cos(sa);
        // Night when the sun is more than a little below the horizon.
        night = Math.max(0, Math.min(1, (-sunY + 0.05f) / 0.25f));

        class_243 e = m.field_1724.method_5836(1f);
        int want = on("pt") ? Math.min(MAX, 90 * gi("n", 100) / 100) : 0;
        int wantFlies = on("ff") && l.method_8597().comp_642() ? Math.round(60 * night) : 0;
        int total = Math.min(MAX, want + wantFlies);
        while (count < total) spawn(count++, e, false);
        if (count > total) count = total;
        flies = Math.min(wantFlies, count);
        for (int i = 0; i < count; i++) {
            fly[i] = i < flies;
            double hx = px[i] - e.field_1352, hz = pz[i] - e.field_1350;
            // Lights that fall more than 20 blocks behind are moved back around the player.
            if (hx * hx + hz * hz > 20 * 20 || Math.abs(py[i] - e.field_1351) > 12) {
                spawn(i, e, true);
                continue;
            }
            // slow wandering: fireflies dart, lights drift upward
            ph[i] += fly[i] ? 0.09f : 0.03f;
            px[i] += Math.sin(ph[i] * 1.3 + i) * (fly[i] ? 0.04 : 0.01);
            pz[i] += Math.cos(ph[i] * 1.1 + i * 0.7) * (fly[i] ? 0.04 : 0.01);
            py[i] += fly[i] ? Math.sin(ph[i] * 2.1) * 0.02 : 0.008;
        }
    }

    static void spawn(int i, class_243 e, boolean edge) {
        // Fresh lights fill a 16-block disc; respawned ones come in at its edge.
        double r = edge ? 12 + RANDOM.nextDouble() * 4 : 16 * Math.sqrt(RANDOM.nextDouble());
        double a = RANDOM.nextDouble() * Math.PI * 2;
        px[i] = e.field_1352 + Math.cos(a) * r;
        pz[i] = e.field_1350 + Math.sin(a) * r;
        py[i] = e.field_1351 - 2 + RANDOM.nextDouble() * 6;
        ph[i] = RANDOM.nextFloat() * 6.28f;
        sz[i] = 0.5f + RANDOM.nextFloat();
    }

    /** The floating lights and fireflies, as soft glows facing the camera. */
    public static void draw(Matrix4f view, class_243 cam) {
        if (count == 0) return;
        EffectBatch.begin(view);
        Vector3f[] cv = EffectBatch.cam();
        class_4588 v = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.glw));
        float size = gi("sz", 100) / 100f, br = gi("br", 60) / 100f;
        int c = col();
        double t = System.currentTimeMillis() / 1000.0;
        for (int i = 0; i < count; i++) {
            double x = px[i] - cam.field_1352, y = py[i] - cam.field_1351, z = pz[i] - cam.field_1350;
            double d = Math.sqrt(x * x + y * y + z * z);
            // Faded in from 1 block away and out towards 18.
            float fa = (float) (Math.max(0, Math.min(1, (d - 1) / 2)) * Math.max(0, Math.min(1, (18 - d) / 4)));
            if (fa < 0.02f) continue;
            if (fly[i]) {
                // Fireflies blink yellow-green.
                float bl = (float) Math.pow(0.5 + 0.5 * Math.sin(t * 3 + ph[i] * 5), 3);
                EffectBatch.bb(v, cv[0], cv[1], x, y, z, 0.12f * size, EffectBatch.ca(0xC8FF6A, Math.min(1, fa * bl * br * 1.5f)));
            } else {
                float tw = 0.6f + 0.4f * (float) Math.sin(t * 1.7 + ph[i] * 3);
                EffectBatch.bb(v, cv[0], cv[1], x, y, z, 0.09f * size * sz[i], EffectBatch.ca(c, Math.min(1, fa * tw * br)));
            }
        }
        EffectBatch.end();
    }

    static void init() {
        pipeline = RenderPipeline.builder(class_10799.field_56838)
                .withLocation(class_2960.method_60655("azure", "pipeline/amb"))
                .withVertexShader(class_2960.method_60656("core/screenquad"))
                .withFragmentShader(class_2960.method_60655("azure", "post/amb"))
                .withSampler("SceneSampler")
                .withSampler("DepthSampler")
                .withUniform("AmbInfo", class_10789.field_60031)
                .withBlend(BlendFunction.TRANSLUCENT)
                .build();
        uniformBuffer = new class_11285(() -> "azure amb ubo", 130, UBO_SIZE);
        try { RenderSystem.getDevice().precompilePipeline(pipeline); } catch (Exception ignored) {}
    }

    /** The screen pass: glow, sun rays, haze and grade over the finished world. */
    public static void post(Matrix4f rot, Matrix4f proj) {
        class_310 mc = class_310.method_1551();
        if (!Mod.live("amb") || mc.field_1687 == null) return;
        float bl = on("bl") ? gi("bs", 30) / 100f : 0;
        // Rays only while the sun is up.
        float sr = on("sr") ? Math.max(0, Math.min(1, sunY * 4)) * 0.6f : 0;
        float hz = on("hz") ? 0.5f : 0, cg = on("cg") ? 1 : 0;
        if (bl <= 0 && sr <= 0 && hz <= 0 && cg <= 0) return;
        if (pipeline == null) init();

        class_276 m = mc.method_1522();
        if (sceneCopy == null || sceneCopy.field_1482 != m.field_1482 || sceneCopy.field_1481 != m.field_1481) {
            if (sceneCopy != null) sceneCopy.method_1238();
            sceneCopy = new class_6367("azure amb scene", m.field_1482, m.field_1481, false);
        }
        CommandEncoder ce = RenderSystem.getDevice().createCommandEncoder();
        // The pass reads the scene from a copy, because it draws into the main target.
        ce.copyTextureToTexture(m.method_30277(), sceneCopy.method_30277(), 0, 0, 0, 0, 0, m.field_1482, m.field_1481);
        int c = col();
        float tm = (System.currentTimeMillis() % 3600000) / 1000f;
        try (GpuBuffer.MappedView mv = ce.mapBuffer(uniformBuffer.method_71119(), false, true)) {
            Std140Builder.intoBuffer(mv.data())
                    .putMat4f(proj)
                    .putMat4f(rot)
                    .putVec4(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f, bl)
                    .putVec4(sunX, sunY, 0, sr)
                    .putVec4(hz, cg, night, tm);
        }
        try (RenderPass rp = ce.createRenderPass(() -> "azure amb", m.method_71639(), OptionalInt.empty())) {
            rp.setPipeline(pipeline);
            RenderSystem.bindDefaultUniforms(rp);
            rp.setUniform("AmbInfo", uniformBuffer.method_71119());
            rp.bindTexture("SceneSampler", sceneCopy.method_71639(), RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
            rp.bindTexture("DepthSampler", m.method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
            rp.draw(0, 3);
        }
        uniformBuffer.method_71121();
    }

    /** Soft vignette: the screen edges darken in bands. */
    public static void hud(class_332 g, int w, int h) {
        if (!on("vg")) return;
        float vs = gi("vs", 35) / 100f;
        int n = 16, bw = Math.max(1, w / 5 / n), bh = Math.max(1, h / 5 / n);
        for (int i = 0; i < n; i++) {
            // Darkest at the edge, eased to nothing a fifth of the way in.
            float k = 1 - (float) i / n;
            int c = EffectBatch.ca(0x000000, vs * 0.5f * k * k);
            g.method_25294(i * bw, 0, (i + 1) * bw, h, c);
            g.method_25294(w - (i + 1) * bw, 0, w - i * bw, h, c);
            g.method_25294(0, i * bh, w, (i + 1) * bh, c);
            g.method_25294(0, h - (i + 1) * bh, w, h - i * bh, c);
        }
    }

    /** Ground shine for RealRain's wet pass, 0..1. */
    public static float gloss() {
        if (!Mod.live("amb") || !on("gs")) return 0;
        return gi("gp", 35) / 100f;
    }
}

/*
 * Drives a rain effect in three parts that share static state. tick() eases the public wet value
 * toward the level's rain reading and, every tenth call, samples a 96x96 column grid around the
 * player into heights and covered, then writes both into a 96x96 texture. post() copies the main
 * colour target and runs a full-screen pass that reads that copy, the depth and the grid texture,
 * with a uniform block of matrices, camera offsets and option values. draw() moves up to 3200
 * falling drops and short-lived splash rings, checking them against the grid through col(), and
 * batches them as textured quads. draw returns early until tick has marked the grid ready.
 */
package dev.azure;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.buffers.Std140SizeCalculator;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import dev.fog.FogPass;
import dev.melnolia.mixin.GaAcc;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.Random;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_11285;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_276;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_6367;
import net.minecraft.class_638;
import net.minecraft.class_758;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public class RealRain {

    // ---- wet weather ----------------------------------------------------------------------------------------------

    static final int GRID = 96;
    /**
     * Upper bound on live drops; draw computes its target as rain level times the dn option
     * percent times 1600, clamped to this.
     */
    static final int MAX_DROPS = 3200;
    /**
     * Byte size of the RainInfo block: four matrices and five vec4s in std140 layout, matching the
     * order post writes them.
     */
    static final int UBO_SIZE = new Std140SizeCalculator()
            .putMat4f().putMat4f().putMat4f().putMat4f().putVec4().putVec4().putVec4().putVec4().putVec4().get();

    /**
     * Smoothed wetness, eased toward the rain level in tick and used by post as the wet strength.
     */
    public static float wet;

    /**
     * World coordinates of grid cell (0,0): X and Z sit half a grid below the player's block, and
     * Y is the player's block height, which the texture makes heights relative to.
     */
    static int originX, originY, originZ;
    /**
     * Row-major, with index z*GRID+x.
     */
    static final int[] heights = new int[GRID * GRID];
    static final boolean[] covered = new boolean[GRID * GRID];
    static boolean heightsReady;
    static int tickCounter;

    static RenderPipeline pipeline;
    static class_6367 sceneCopy;
    static class_11285 uniformBuffer;
    static class_1043 heightMap;

    static int getInt(String k, int d) {
        return Cfg.gi("rain." + k, d);
    }

    /**
     * A null level counts as no sky, so callers can pass the current level without checking it
     * first.
     */
    static boolean hasSky(class_638 l) {
        return l != null && l.method_8597().comp_642() && !l.method_8597().comp_643();
    }

    /** true when rain is enabled and its "al" option is set (on by default). */
    public static boolean always() {
        return Mod.live("rain") && getInt("al", 1) == 1;
    }

    /** true when vanilla rain should be hidden in a sky-lit world, unless the "vr" option keeps it. */
    public static boolean hide() {
        class_310 m = class_310.method_1551();
        if (!Mod.live("rain") || getInt("vr", 0) == 1 || m.field_1724 == null || m.field_1687 == null) return false;
        m.field_1724.method_24515();
        return hasSky(m.field_1687);
    }

    public static void tick() {
        class_310 m = class_310.method_1551();
        class_638 l = m.field_1687;
        boolean on = Mod.live("rain") && hasSky(l) && m.field_1724 != null;

        // wetness builds up faster than it dries off
        float tg = on ? l.method_8430(1f) : 0f;
        // With tg=1 and wet=0 one tick adds 0.025; when drying at tg=0, wet=0.5 loses only 0.0025
        // per tick. Values under 0.001 snap to zero so the dry check below can stop the work.
        wet += (tg - wet) * (tg > wet ? 0.025f : 0.005f);
        if (wet < 0.001f) wet = 0;
        // Off, or dry with no rain: clearing the ready flag makes the next active tick rebuild the
        // grid at once and keeps draw from running.
        if (!on || (tg <= 0 && wet <= 0)) {
            heightsReady = false;
            return;
        }
        // When the grid isn't ready it is rebuilt on this call whatever the counter says; the
        // counter still advances.
        if (tickCounter++ % 10 != 0 && heightsReady) return; // refresh the grid every 10th tick

        class_2338 pp = m.field_1724.method_24515();
        // Centres the grid on the player: with GRID 96, a player at x=100 gives originX=52,
        // covering x 52 to 147.
        originX = pp.method_10263() - GRID / 2;
        originZ = pp.method_10260() - GRID / 2;
        originY = pp.method_10264();
        class_2338.class_2339 q = new class_2338.class_2339();
        for (int z = 0; z < GRID; z++) {
            for (int x = 0; x < GRID; x++) {
                int wx = originX + x;
                int wz = originZ + z;
                int h = l.method_8624(class_2902.class_2903.field_13203, wx, wz);
                heights[z * GRID + x] = h;
                // biome precipitation is sampled every 4th column and spread over its 4x4 cell
                if ((x & 3) == 0 && (z & 3) == 0) {
                    q.method_10103(wx, h, wz);
                    boolean r = l.method_23753(q).comp_349().method_48163();
                    // x and z are multiples of 4 here and GRID is 96, so the bounds check below
                    // never rejects a cell.
                    for (int b = 0; b < 4; b++) for (int a = 0; a < 4; a++)
                        if (x + a < GRID && z + b < GRID) covered[(z + b) * GRID + x + a] = r;
                }
            }
        }
        heightsReady = true;
        // Created on first use and registered as azure:rain_h; post has the same lazy creation, so
        // whichever runs first makes it.
        if (heightMap == null) {
            heightMap = new class_1043(() -> "azure rain height", new class_1011(GRID, GRID, false));
            m.method_1531().method_4616(class_2960.method_60655("azure", "rain_h"), heightMap);
        }
        class_1011 im = heightMap.method_4525();
        boolean ur = Cfg.gi("rain.ur", 1) == 1;
        for (int z = 0; z < GRID; z++) {
            for (int x = 0; x < GRID; x++) {
                int i = z * GRID + x;
                // red: height relative to the player, offset by 128 (zero when "ur" is set); green: rain mask
                int v = ur ? 0 : Math.max(0, Math.min(255, heights[i] - originY + 128));
                // Alpha 255, red height, green rain mask, blue 0.
                im.method_61941(x, z, 0xFF000000 | v << 16 | (covered[i] ? 255 : 0) << 8);
            }
        }
        heightMap.method_4524();
    }

    /** surface height of a world column inside the grid where it rains, else Integer.MIN_VALUE. */
    static int col(int x, int z) {
        int a = x - originX, b = z - originZ;
        // Columns outside the 96x96 window count the same as dry ones, so draw respawns drops that
        // leave it.
        if (a < 0 || b < 0 || a >= GRID || b >= GRID) return Integer.MIN_VALUE;
        return covered[b * GRID + a] ? heights[b * GRID + a] : Integer.MIN_VALUE;
    }

    // ---- renderer ------------------------------------------------------------------------------------------------

    static void init() {
        // Full-screen pipeline declaring the three samplers and the RainInfo block that post binds
        // by the same names; translucent blending mixes the result onto the existing target.
        pipeline = RenderPipeline.builder(class_10799.field_56838)
                .withLocation(class_2960.method_60655("azure", "pipeline/wet"))
                .withVertexShader(class_2960.method_60656("core/screenquad"))
                .withFragmentShader(class_2960.method_60655("azure", "post/wet"))
                .withSampler("SceneSampler")
                .withSampler("DepthSampler")
                .withSampler("HeightSampler")
                .withUniform("RainInfo", class_10789.field_60031)
                .withBlend(BlendFunction.TRANSLUCENT)
                .build();
        uniformBuffer = new class_11285(() -> "azure rain ubo", 130, UBO_SIZE);
        // A failed precompile is ignored; post still uses the pipeline.
        try { RenderSystem.getDevice().precompilePipeline(pipeline); } catch (Exception ignored) {}
    }

    public static void post(Matrix4f rot, Matrix4f proj) {
        // Wet strength is zero when rain or the wg option is off or the grid isn't ready, but the
        // pass still runs when Ambience.gloss() alone reaches 0.01.
        float rw = !Mod.live("rain") || getInt("wg", 1) != 1 || !heightsReady ? 0 : wet;
        float gs = Ambience.gloss();
        if (rw < 0.01f && gs < 0.01f) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_5869()) return;
        if (heightMap == null) {
            heightMap = new class_1043(() -> "azure rain height", new class_1011(GRID, GRID, false));
            mc.method_1531().method_4616(class_2960.method_60655("azure", "rain_h"), heightMap);
        }
        if (pipeline == null) init();

        class_276 m = mc.method_1522();
        // The copy is rebuilt whenever the main target's width or height changes, freeing the old
        // one first, so the full-size copy below always fits.
        if (sceneCopy == null || sceneCopy.field_1482 != m.field_1482 || sceneCopy.field_1481 != m.field_1481) {
            if (sceneCopy != null) sceneCopy.method_1238();
            sceneCopy = new class_6367("azure rain scene", m.field_1482, m.field_1481, false);
        }
        CommandEncoder ce = RenderSystem.getDevice().createCommandEncoder();
        // The shader samples this snapshot rather than the target it is drawing into.
        ce.copyTextureToTexture(m.method_30277(), sceneCopy.method_30277(), 0, 0, 0, 0, 0, m.field_1482, m.field_1481);

        class_243 cp = mc.field_1773.method_19418().method_71156();
        // Camera X and Z wrapped into 0..2048 so they stay small when cast to float; e.g. x=-100
        // gives -100 - floor(-0.049)*2048 = 1948.
        double wx = cp.field_1352 - Math.floor(cp.field_1352 / 2048) * 2048;
        double wz = cp.field_1350 - Math.floor(cp.field_1350 / 2048) * 2048;
        // Seconds that wrap every hour, 0 to 3600.
        float tm = (System.currentTimeMillis() % 3600000) / 1000f;

        // player position relative to the camera and its height plus a margin, for the shader
        float[] me = {0, 0, 0, 0};
        // When the me option is nonzero the vector stays all zero.
        if (getInt("me", 0) == 0 && mc.field_1724 != null) {
            class_243 pp0 = mc.field_1724.method_30950(mc.method_61966().method_60637(false));
            me = new float[]{(float) (pp0.field_1352 - cp.field_1352), (float) (pp0.field_1351 - cp.field_1351),
                    (float) (pp0.field_1350 - cp.field_1350), mc.field_1724.method_17682() + 0.25f};
        }

        // Writes must follow the UBO_SIZE order and the shader's layout; invert into a new matrix
        // leaves the caller's rot and proj unchanged.
        try (GpuBuffer.MappedView mv = ce.mapBuffer(uniformBuffer.method_71119(), false, true)) {
            Std140Builder.intoBuffer(mv.data())
                    .putMat4f(proj.invert(new Matrix4f()))
                    .putMat4f(rot.invert(new Matrix4f()))
                    .putMat4f(rot)
                    .putMat4f(proj)
                    .putVec4((float) (cp.field_1352 - originX), (float) (cp.field_1351 - originY), (float) (cp.field_1350 - originZ), tm)
                    .putVec4((float) wx, (float) cp.field_1351, (float) wz, GRID)
                    .putVec4(rw, getInt("pd", 60) / 100f, getInt("rf", 90) / 100f, getInt("rp", 1) == 1 ? rw : 0)
                    .putVec4(FogPass.fr, FogPass.fg, FogPass.fb, gs)
                    .putVec4(me[0], me[1], me[2], me[3]);
        }
        try (RenderPass rp = ce.createRenderPass(() -> "azure wet", m.method_71639(), OptionalInt.empty())) {
            rp.setPipeline(pipeline);
            RenderSystem.bindDefaultUniforms(rp);
            rp.setUniform("RainInfo", uniformBuffer.method_71119());
            rp.bindTexture("SceneSampler", sceneCopy.method_71639(), RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
            rp.bindTexture("DepthSampler", m.method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
            rp.bindTexture("HeightSampler", heightMap.method_71659(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
            // Three vertices with no vertex buffer, for the screenquad vertex shader.
            rp.draw(0, 3);
        }
        uniformBuffer.method_71121();
    }

    // ---- rain particles ------------------------------------------------------------------------------------------

    static final double[] dropX = new double[MAX_DROPS], dropY = new double[MAX_DROPS], dropZ = new double[MAX_DROPS];
    static final float[] dropSpeed = new float[MAX_DROPS], dropLength = new float[MAX_DROPS];
    static int dropCount;
    static final List<double[]> splashes = new ArrayList<>(); // x, y, z, spawn time (ms), size
    static final Random RANDOM = new Random();
    /**
     * Wall-clock time of the previous draw call, used for the frame delta.
     */
    static long lastTime;

    static final class_4597.class_4598 BUFFER_SOURCE = class_4597.method_22991(new class_9799(512 * 1024));
    static class_2960 streakTexture, ringTexture;

    /**
     * Runs once; later calls return at the first line. Streak alpha is a Gaussian across the 8
     * columns times v^1.4, so it grows toward the bottom, and it is cut to zero over the last
     * tenth.
     */
    static void buildTextures() {
        if (streakTexture != null) return;
        class_1060 tm = class_310.method_1551().method_1531();
        class_1011 s = new class_1011(8, 64, false);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 8; x++) {
            double u = (x - 3.5) / 3.5, v = y / 63.0;
            double a = Math.exp(-u * u * 3) * Math.pow(v, 1.4) * Math.min(1, (1 - v) * 10);
            s.method_61941(x, y, ((int) Math.round(255 * a) << 24) | 0xFFFFFF);
        }
        streakTexture = class_2960.method_60655("azure", "rain_streak");
        tm.method_4616(streakTexture, EffectBatch.lt("azure rain streak", s));

        class_1011 r = new class_1011(32, 32, false);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) {
            double dx = (x - 15.5) / 16, dy = (y - 15.5) / 16;
            double d = Math.sqrt(dx * dx + dy * dy);
            // Alpha peaks on a ring at 0.78 of the half-width, plus a centre glow at half
            // strength, clamped to 1.
            double a = Math.exp(-Math.pow((d - 0.78) * 9, 2)) + 0.5 * Math.exp(-d * d * 30);
            r.method_61941(x, y, ((int) Math.round(255 * Math.min(1, a)) << 24) | 0xFFFFFF);
        }
        ringTexture = class_2960.method_60655("azure", "rain_ring");
        tm.method_4616(ringTexture, EffectBatch.lt("azure rain ring", r));
    }

    /**
     * Every vertex gets the same fixed trailing values; only position, colour and UV differ
     * between them.
     */
    static void addVertex(class_4588 v, double x, double y, double z, int c, float u, float w) {
        v.method_22912((float) x, (float) y, (float) z).method_39415(c).method_22913(u, w)
                .method_22922(class_4608.field_21444).method_60803(15728880)
                .method_22914(0, 1, 0);
    }

    static void spawn(int i, class_243 cam, boolean top) {
        // Taking the square root of the random radius spreads drops evenly over the disc of radius
        // 22 instead of bunching them at the centre.
        double r = 22 * Math.sqrt(RANDOM.nextDouble());
        double a = RANDOM.nextDouble() * Math.PI * 2;
        dropX[i] = cam.field_1352 + Math.cos(a) * r;
        dropZ[i] = cam.field_1350 + Math.sin(a) * r;
        // A fresh fill (top false) places drops from 6 below to 20 above the camera, spread
        // through the column; respawns (top true) start 12 to 20 above it.
        dropY[i] = cam.field_1351 + (top ? 12 + RANDOM.nextDouble() * 8 : -6 + RANDOM.nextDouble() * 26);
        // Fall speed of 15 to 21 per second, since dt is in seconds.
        dropSpeed[i] = 15f + RANDOM.nextFloat() * 6f;
        dropLength[i] = 0.7f + RANDOM.nextFloat() * 0.6f;
    }

    public static void draw(Matrix4f view, class_243 cam) {
        class_310 m = class_310.method_1551();
        class_638 l = m.field_1687;
        long r = System.currentTimeMillis();
        // Seconds since the last call, capped at 0.1 so a stall can't move drops far in one step;
        // the first call assumes 0.016. lastTime is updated before the early returns, so idle
        // stretches don't yield a big step later.
        float dt = lastTime == 0 ? 0.016f : Math.min(0.1f, (r - lastTime) / 1000f);
        lastTime = r;
        if (l == null || !hasSky(l) || !heightsReady || m.field_1724 == null || m.field_1724.method_5869()) return;
        float rl = l.method_8430(1f);
        // With no rain and no splashes left the pool empties; while splashes remain, drawing
        // continues so they finish fading.
        if (rl <= 0.01f && splashes.isEmpty()) { dropCount = 0; return; }

        // Example: rain 0.5 with dn 100 asks for 800 drops; dn 400 at full rain asks for 6400 and
        // is clamped to 3200. Missing slots are filled fresh, and a lower target truncates the
        // pool.
        int want = Math.min(MAX_DROPS, (int) (rl * getInt("dn", 100) / 100f * 1600));
        while (dropCount < want) spawn(dropCount++, cam, false);
        if (dropCount > want) dropCount = want;

        // wind: one slow global drift shared by all drops
        float wn = getInt("wn", 25) / 100f * 5;
        double wa = r / 9000.0;
        // The direction turns over time at different rates on X and Z; the default wn of 25 gives
        // up to 1.25 per second on each axis.
        float wvx = (float) Math.cos(wa) * wn, wvz = (float) Math.sin(wa * 0.7 + 1) * wn;
        boolean sp = getInt("sp", 1) == 1;

        for (int i = 0; i < dropCount; i++) {
            dropY[i] -= dropSpeed[i] * dt;
            dropX[i] += wvx * dt;
            dropZ[i] += wvz * dt;
            double hx = dropX[i] - cam.field_1352, hz = dropZ[i] - cam.field_1350;
            int h = col((int) Math.floor(dropX[i]), (int) Math.floor(dropZ[i]));
            // Respawn at the top when a drop drifts past 26 horizontally (spawns use 22), enters a
            // dry or off-grid column, or falls 24 below the camera.
            if (hx * hx + hz * hz > 26 * 26 || h == Integer.MIN_VALUE || dropY[i] < cam.field_1351 - 24) {
                spawn(i, cam, true);
                continue;
            }
            if (dropY[i] < h) {
                class_2338 bp = class_2338.method_49637(dropX[i], h - 1, dropZ[i]);
                class_265 sh = l.method_8320(bp).method_26218(l, bp);
                // An empty shape uses a surface just under the heightmap top; otherwise the
                // surface is the top of the block's actual shape, so drops land on partial blocks.
                double top = sh.method_1110() ? h - 0.12 : bp.method_10264() + sh.method_1105(class_2350.class_2351.field_11052);
                // Still above that surface: keep falling this frame.
                if (dropY[i] >= top) continue;
                // Splash only within 16 horizontally, under a cap of 600, and only when the drop
                // is within 0.6 of the surface, so drops that overshot deep in one large step
                // don't splash.
                if (sp && splashes.size() < 600 && hx * hx + hz * hz < 256 && dropY[i] > top - 0.6)
                    splashes.add(new double[]{dropX[i], top + 0.02, dropZ[i], r, 0.6 + RANDOM.nextDouble() * 0.6});
                spawn(i, cam, true);
                // a drop respawned far below the surface is parked out of sight until it respawns
                if (h > dropY[i] + 8) dropY[i] = -1e9;
            }
        }
        // Splashes live 420 ms, the same span the ring drawing below maps onto k from 0 to 1.
        splashes.removeIf(s -> r - s[3] > 420);

        buildTextures();
        Matrix4fStack mv = RenderSystem.getModelViewStack();
        mv.pushMatrix();
        mv.mul(view);

        // streak tint mixed with the fog colour
        int fc = Visuals.mix(0xDCE8FF, (Math.round(FogPass.fr * 255) << 16) | (Math.round(FogPass.fg * 255) << 8) | Math.round(FogPass.fb * 255), 0.45f);
        class_1921 st = class_12249.method_76002(streakTexture);
        class_4588 v = BUFFER_SOURCE.method_73477(st);
        // Unit fall direction: wind speed horizontally against a fixed 18 downward, so streaks
        // lean with the wind; with no wind it is (0,-1,0).
        float ln = (float) Math.sqrt(wvx * wvx + wvz * wvz + 18 * 18);
        float ux = wvx / ln, uy = -18 / ln, uz = wvz / ln;
        int ca = (Math.round(Math.min(1f, rl) * 42) << 24) | fc;
        for (int i = 0; i < dropCount; i++) {
            if (dropY[i] < -1e8) continue;
            double px = dropX[i] - cam.field_1352, py = dropY[i] - cam.field_1351, pz = dropZ[i] - cam.field_1350;
            double dd = px * px + py * py + pz * pz;
            if (dd < 0.36) continue; // skip drops right at the camera
            // Length scales with speed relative to 18; e.g. dropLength 1.0 at speed 21 gives about
            // 1.17.
            double len = dropLength[i] * (dropSpeed[i] / 18.0);
            double tx = px - ux * len, ty = py - uy * len, tz = pz - uz * len;
            // The cross product of the fall direction and the camera-to-drop vector gives a side
            // vector that faces the camera; it vanishes when looking straight along the streak,
            // hence the skip below.
            double sx = uy * pz - uz * py, sy = uz * px - ux * pz, sz = ux * py - uy * px;
            double sl = Math.sqrt(sx * sx + sy * sy + sz * sz);
            if (sl < 1e-4) continue;
            // e.g. 10 blocks away the half-width is 0.008 + 0.009 = 0.017.
            double w = 0.008 + Math.sqrt(dd) * 0.0009; // widens with distance
            sx *= w / sl;
            sy *= w / sl;
            sz *= w / sl;
            // Beyond 20 blocks alpha fades linearly to zero at 28; at 24 it keeps half of ca's
            // alpha, which is at most 42.
            int c = dd > 20 * 20 ? (Math.round((ca >>> 24) * (float) Math.max(0, 1 - (Math.sqrt(dd) - 20) / 8)) << 24) | fc : ca;
            // The four corners are emitted in both winding orders, so the quad shows from either
            // side.
            addVertex(v, px - sx, py - sy, pz - sz, c, 0, 1);
            addVertex(v, px + sx, py + sy, pz + sz, c, 1, 1);
            addVertex(v, tx + sx, ty + sy, tz + sz, c, 1, 0);
            addVertex(v, tx - sx, ty - sy, tz - sz, c, 0, 0);
            addVertex(v, tx - sx, ty - sy, tz - sz, c, 0, 0);
            addVertex(v, tx + sx, ty + sy, tz + sz, c, 1, 0);
            addVertex(v, px + sx, py + sy, pz + sz, c, 1, 1);
            addVertex(v, px - sx, py - sy, pz - sz, c, 0, 1);
        }

        // draw the streaks and splashes with the world fog applied
        class_758 fr = ((GaAcc) m.field_1773).azfg();
        GpuBufferSlice old = RenderSystem.getShaderFog();
        // The world fog applies only to these draws; the previous fog is restored after the
        // splashes.
        RenderSystem.setShaderFog(fr.method_71109(class_758.class_4596.field_60101));
        BUFFER_SOURCE.method_22994(st);

        if (!splashes.isEmpty()) {
            class_1921 rt = class_12249.method_76002(ringTexture);
            class_4588 w = BUFFER_SOURCE.method_73477(rt);
            for (double[] s : splashes) {
                // k runs from 0 to 1 over the 420 ms life: radius grows with sqrt(k) times the
                // splash size and alpha falls as (1-k)^2 from 70; at k=0.25 the radius is 0.14
                // times size and alpha is 39.
                float k = (r - (long) s[3]) / 420f;
                double rad = (0.04 + 0.2 * Math.sqrt(k)) * s[4];
                int c = (Math.round((1 - k) * (1 - k) * 70) << 24) | fc;
                double px = s[0] - cam.field_1352, py = s[1] - cam.field_1351, pz = s[2] - cam.field_1350;
                // A flat horizontal quad at the surface height, again in both windings.
                addVertex(w, px - rad, py, pz - rad, c, 0, 0);
                addVertex(w, px - rad, py, pz + rad, c, 0, 1);
                addVertex(w, px + rad, py, pz + rad, c, 1, 1);
                addVertex(w, px + rad, py, pz - rad, c, 1, 0);
                addVertex(w, px + rad, py, pz - rad, c, 1, 0);
                addVertex(w, px + rad, py, pz + rad, c, 1, 1);
                addVertex(w, px - rad, py, pz + rad, c, 0, 1);
                addVertex(w, px - rad, py, pz - rad, c, 0, 0);
            }
            BUFFER_SOURCE.method_22994(rt);
        }
        BUFFER_SOURCE.method_22993();
        RenderSystem.setShaderFog(old);
        // Pairs with the push above; no path between them returns early.
        mv.popMatrix();
    }

}

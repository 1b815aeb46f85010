/*
 * Adds camera motion blur by comparing the current view with the one the camera had Cfg.exp()
 * seconds ago. run records a timestamped pose each frame into a shared quarter-second history and
 * interpolates the pose at that shutter-open time. If the turn is big enough on screen, or
 * movement blur applies, draw uploads both poses, the projection and the Cfg settings into one
 * uniform buffer. It then renders the blur from the color and depth of the method_1522 target into
 * a half-size target and blends that back over the full one.
 */
package dev.beldevan;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.buffers.Std140SizeCalculator;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.util.ArrayDeque;
import java.util.OptionalInt;

import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_11285;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_6367;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class Blur {

    /**
     * One recorded frame: its nanoTime, the view rotation as a quaternion, and the camera position
     * with the x drift already added.
     */
    record Sample(long timeNanos, Quaternionf rotation, double x, double y, double z) {}

    /**
     * Byte size of the std140 block written in draw: four 64-byte mat4s and three 16-byte vec4s,
     * 304 in all. The order here must match the put calls there.
     */
    static final int uboSize = new Std140SizeCalculator()
            .putMat4f().putMat4f().putMat4f().putMat4f()
            .putVec4().putVec4().putVec4().get();

    static final long startNanos = System.nanoTime();
    static final ArrayDeque<Sample> history = new ArrayDeque<>();

    static RenderPipeline blurPipeline;
    static RenderPipeline mixPipeline;
    static class_6367 half;
    static class_11285 uniformBuffer;

    /**
     * Radians per second turned about local Y, multiplied by seconds since class load, so a
     * nonzero value keeps adding rotation that the blur treats as turning.
     */
    public static float spin = 0f;
    public static float tsx = 0f;

    static void init() {
        blurPipeline = RenderPipeline.builder(class_10799.field_56838)
                .withLocation(class_2960.method_60655("blurreborn", "pipeline/motion_blur"))
                .withVertexShader(class_2960.method_60656("core/screenquad"))
                .withFragmentShader(class_2960.method_60655("blurreborn", "post/motion_blur"))
                .withSampler("InSampler").withSampler("DepthSampler")
                .withUniform("BlurInfo", class_10789.field_60031).build();
        mixPipeline = RenderPipeline.builder(class_10799.field_56838)
                .withLocation(class_2960.method_60655("blurreborn", "pipeline/motion_mix"))
                .withVertexShader(class_2960.method_60656("core/screenquad"))
                .withFragmentShader(class_2960.method_60655("blurreborn", "post/motion_mix"))
                .withSampler("HalfSampler").withBlend(BlendFunction.TRANSLUCENT).build();
        uniformBuffer = new class_11285(() -> "blur reborn ubo", 130, uboSize);
    }

    // 1 when there is any movement offset to blur by, else 0
    static float movementFactor(Matrix4f pr, float dx, float dy, float dz) {
        return dx == 0f && dy == 0f && dz == 0f ? 0f : 1f;
    }

    /**
     * Returns 2·sin(θ/2) for the turn θ between the two, taken from the vector part of first times
     * the inverse of second. For small turns this is close to θ, e.g. 0.1 rad gives about 0.09996,
     * and it tops out at 2 for a half turn.
     */
    static float angleBetween(Quaternionf first, Quaternionf second) {
        Quaternionf q = new Quaternionf(first).mul(new Quaternionf(second).conjugate());
        return 2f * (float) Math.sqrt((double) q.x * q.x + (double) q.y * q.y + (double) q.z * q.z);
    }

    public static void run(Matrix4f rot, Matrix4f proj, class_4184 cam) {
        // Counts every call, including those that return early.
        fr++;
        if (!Cfg.on()) { history.clear(); return; }
        if (cam.method_19333()) { history.clear(); return; }

        // the current frame, with the spin and x drift offsets applied
        long now = System.nanoTime();
        double sec = (now - startNanos) / 1.0e9;
        Matrix4f cur = spin != 0f ? new Matrix4f(rot).rotateLocalY((float) (spin * sec)) : rot;
        class_243 p = cam.method_71156();
        Sample s = new Sample(now, new Quaternionf().setFromNormalized(cur),
                p.field_1352 + tsx * sec, p.field_1351, p.field_1350);

        // drop the lot after a long gap or a jump of more than 8 blocks, which would fake
        // a huge per-frame motion and smear the frame into mush
        Sample last = history.peekLast();
        if (last != null) {
            double ddx = s.x - last.x, ddy = s.y - last.y, ddz = s.z - last.z;
            if (now - last.timeNanos > 250_000_000L || ddx * ddx + ddy * ddy + ddz * ddz > 64)
                history.clear();
        }

        history.addLast(s);
        // keep a quarter second of history
        while (history.size() > 2 && now - history.peekFirst().timeNanos > 250_000_000L)
            history.removeFirst();

        // shutter open time, the exposure back from now
        long tt = now - (long) (Cfg.exp() * 1e9f);
        Sample a = null, b = null;
        // a ends as the newest sample at or before tt and b as the first one after it. At pct 50
        // the exposure is 0.05 s, so samples 60 ms and 40 ms old bracket tt, giving f = (−50 + 60)
        // / 20 = 0.5.
        for (Sample o : history) {
            if (o.timeNanos > tt) { b = o; break; }
            a = o;
        }
        // If every sample is newer than tt, a takes the oldest, which is then also b. Right after
        // a clear that is s itself, so the check below returns.
        if (a == null) a = history.peekFirst();
        // no pair of samples around the shutter open time, nothing to blur
        if (b == null || a == s) return;

        // zero length interpolation span (first hops after a clear, duplicate timestamps)
        // just takes the older frame instead of dividing by zero into NaNs
        float f = b.timeNanos == a.timeNanos ? 0f
                : Math.max(0f, Math.min(1f, (float) (tt - a.timeNanos) / (float) (b.timeNanos - a.timeNanos)));
        Quaternionf qo = new Quaternionf(a.rotation).slerp(b.rotation, f);
        double ox = a.x + (b.x - a.x) * f, oy = a.y + (b.y - a.y) * f, oz = a.z + (b.z - a.z) * f;
        float dx = (float) (s.x - ox), dy = (float) (s.y - oy), dz = (float) (s.z - oz);
        class_276 m = class_310.method_1551().method_1522();
        // pixel divergence between the shutter open view and the rendered one scales with
        // focal length (m11) and resolution. judged per pixel so the blur thresholds sit
        // the same on any screen size.
        float px = angleBetween(s.rotation, qo) * proj.m11() * m.field_1481 * 0.5f;
        // Movement counts only when enabled in Cfg and the offset exceeds 1e-4 blocks, since 1e-8
        // is compared with the squared length.
        boolean mv = Cfg.c.mv && !cam.method_19333()
                && dx * dx + dy * dy + dz * dz > 1e-8f;
        // With m11 of 1.5 and field_1481 of 1080, a 0.001 rad turn gives 0.81 px and is blurred,
        // while 0.0009 rad gives 0.73 and, without movement, skips the frame.
        if (px < 0.75f && !mv) return;
        // When movement is off the offsets go in as zero, so movementFactor in draw yields 0.
        draw(m, cur, proj, new Matrix4f().rotation(qo), mv ? dx : 0f, mv ? dy : 0f, mv ? dz : 0f);
    }

    static void draw(class_276 m, Matrix4f rot, Matrix4f proj, Matrix4f pr,
                     float dx, float dy, float dz) {
        if (blurPipeline == null) init();
        // Half of field_1482 and of field_1481, never below 1. The half target is recreated only
        // when its size differs, with method_1238 called on the old one first.
        int w = Math.max(1, m.field_1482 / 2), h = Math.max(1, m.field_1481 / 2);
        if (half == null || half.field_1482 != w || half.field_1481 != h) {
            if (half != null) half.method_1238();
            half = new class_6367("blur reborn half", w, h, false);
        }
        CommandEncoder ce = RenderSystem.getDevice().createCommandEncoder();
        try (GpuBuffer.MappedView mv = ce.mapBuffer(uniformBuffer.method_71119(), false, true)) {
            // Order follows uboSize: inverse projection, inverse current rotation, shutter-open
            // rotation, projection, the offset, then (1, cap, movement factor, 0), then sample
            // count, ctr as a fraction, field_1481 and the field_1482/field_1481 ratio.
            Std140Builder.intoBuffer(mv.data())
                    .putMat4f(proj.invert(new Matrix4f()))
                    .putMat4f(rot.invert(new Matrix4f()))
                    .putMat4f(pr).putMat4f(proj)
                    .putVec4(dx, dy, dz, 0f)
                    .putVec4(1f, Cfg.cap(), movementFactor(pr, dx, dy, dz), 0f)
                    .putVec4(Cfg.smp(), Cfg.c.ctr / 100f,
                            m.field_1481, (float) m.field_1482 / m.field_1481);
        }
        try (RenderPass rp = ce.createRenderPass(() -> "blur reborn", half.method_71639(),
                OptionalInt.of(0))) {
            rp.setPipeline(blurPipeline);
            RenderSystem.bindDefaultUniforms(rp);
            rp.setUniform("BlurInfo", uniformBuffer.method_71119());
            rp.bindTexture("InSampler", m.method_71639(),
                    RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
            rp.bindTexture("DepthSampler", m.method_71640(),
                    RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
            rp.draw(0, 3);
        }
        uniformBuffer.method_71121();
        // An empty clear value keeps what m already holds, and the half-size blur is blended over
        // it with translucent blending.
        try (RenderPass rp = ce.createRenderPass(() -> "blur reborn mix", m.method_71639(),
                OptionalInt.empty())) {
            rp.setPipeline(mixPipeline);
            RenderSystem.bindDefaultUniforms(rp);
            rp.bindTexture("HalfSampler", half.method_71639(),
                    RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
            rp.draw(0, 3);
        }
    }

    public static int fr = 0;
}

package dev.azure;

import dev.melnolia.mixin.PsMxn;

import java.util.function.Supplier;

import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5602;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_8685;
import net.minecraft.class_8765;
import net.minecraft.class_9950;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A player preview that follows the mouse, turns on its own while idle, and now and then plays
 * an emote. Every emote fades in and out through a single {@code emoteBlend} envelope, so
 * emotes start and stop softly.
 * <p>
 * The pose is written straight into the player and cape models (through {@link PsMxn}) before
 * the widget renders: the root gets the torso rotation and offset, the head, arms and legs get
 * their angles, and the body part is reset each frame.
 */
public class SkinPreview {
    static final String[] EMOTE_NAMES = {
            "takel", "floss", "dab", "reanimated", "fresh", "worm", "wiggle", "jubilation", "electro",
    };
    /**
     * Milliseconds, one per EMOTE_NAMES entry in the same order, so both arrays must stay the same
     * length. Some poses are timed to these; for example, worm fades out from 3.1 s to 3.6 s.
     */
    static final int[] EMOTE_DURATIONS = {3200, 3200, 2600, 3200, 3200, 3600, 3000, 3400, 3400};
    /**
     * Index of "jubilation" in EMOTE_NAMES. Mode 2 always plays this one, and it adds a full turn
     * of the view.
     */
    static final int FRONT_EMOTE = 7;
    /** The widget currently rendering; null outside a render. */
    public static Object cur;
    /** Vertical pixel offset of the current render; 0 outside a render. */
    public static int pb;
    /** The cape texture. */
    public static class_2960 cape;
    /** Size of the area of the last render. */
    public static int pw;
    public static int ph;

    /** Start {@code emote} now, replacing any in progress. */
    public void play(int emote) {
        // Also stored as last, so the next automatic pick moves on from it. nextEmoteTime is left
        // alone and is set when this emote ends.
        this.emote = emote;
        this.last = emote;
        this.emoteStart = class_156.method_658();
    }

    /** Lets the model ease round to face the front for the next 3.2 s (idle, mode 1). */
    public void front() {
        // Only read in mode 1 while idle.
        frontUntil = class_156.method_658() + 3200;
    }

    long frontUntil;
    long twn;

    public class_8765 w;
    /** Body orbit yaw and view pitch, in degrees. */
    float yaw, pit;
    int lastMouseX = -1, lastMouseY = -1;
    /** when the mouse last actually moved (for the idle check) */
    long lastMoveTime;
    /** {@code mode}: 0 = body follows the mouse, 1 = slow idle spin, 2 = rocking around 180° */
    public int mode;

    long lastFrameTime, startTime;
    float headYaw, headPitch, emoteBlend;
    int emote = -1, last = -1;
    long emoteStart, nextEmoteTime;
    float rightArmX, rightArmZ, leftArmX, leftArmZ;
    final float[] extraPose = new float[11];

    /** The cape model, created on first use; posed along with the player models. */
    static class_591 capeModel;

    /**
     * Built on the first call and shared by every instance.
     */
    public static class_591 cm() {
        if (capeModel == null)
            capeModel = new class_9950(class_310.method_1551().method_31974().method_32072(class_5602.field_52980));
        return capeModel;
    }

    public SkinPreview(int modelW, int modelH, int x, int y) {
        this(modelW, modelH, x, y, null);
    }

    /**
     * @param skinOverride the skin to render, or {@code null} for the selected skin. See
     *                     {@link AccountSkin#sk()}.
     */
    public SkinPreview(int modelW, int modelH, int x, int y, Supplier<class_8685> skinOverride) {
        class_310 mc = class_310.method_1551();
        this.w = new class_8765(modelW, modelH, mc.method_31974(),
                skinOverride != null ? skinOverride : AccountSkin.sk());
        this.w.method_48229(x, y);
        this.startTime = class_156.method_658();
        this.lastMoveTime = startTime;
        this.lastFrameTime = startTime;
        // The first automatic emote comes no sooner than 3.5 s after creation.
        this.nextEmoteTime = startTime + 3500;
    }

    /** Force the next emote now (a "poke"); reschedules the following one. */
    public void poke() {
        // Adds 1 to 8 to last, modulo 9, so the pick always differs from the previous emote. The
        // millisecond clock supplies the offset: with last = 3 and time % 8 = 5, emote = 0.
        emote = (last + 1 + (int) (class_156.method_658() % (EMOTE_NAMES.length - 1))) % EMOTE_NAMES.length;
        last = emote;
        emoteStart = class_156.method_658();
        // The next emote is due five seconds after this one ends.
        nextEmoteTime = emoteStart + EMOTE_DURATIONS[emote] + 5000L;
    }

    static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public void render(class_332 g, int mouseX, int mouseY, float delta) {
        long t = class_156.method_658();
        if (mouseX != lastMouseX || mouseY != lastMouseY) {
            // A move of one pixel or less does not reset the idle timer. The first sample only
            // records the position.
            if (lastMouseX >= 0 && (Math.abs(mouseX - lastMouseX) + Math.abs(mouseY - lastMouseY)) > 1)
                lastMoveTime = t;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
        }
        // Capped at 0.1 s so a stalled frame doesn't snap every eased value.
        float dtT = Math.min(0.1f, (t - lastFrameTime) / 1000f);
        lastFrameTime = t;
        // Any mode but 0, and an untouched mouse, both read as "idle".
        boolean autoRot = (mode != 0) || (t - lastMoveTime > 450L);

        float cx = w.method_46426() + w.method_25368() / 2f;
        float cy = w.method_46427() + w.method_25364() * 0.35f;
        // Mouse following fades in shortly after creation; idle skips the fade.
        float wake = Math.max(0f, Math.min(1f, (t - startTime - 350L) / 900f));
        wake = wake * wake * (3f - 2f * wake);
        if (autoRot && wake < 1f) wake = 1f;

        // advance the emote scheduler
        if (emote < 0 && t > nextEmoteTime && (t - startTime) > (mode != 0 ? 800 : 3000)) {
            // Mode 2 always picks FRONT_EMOTE; otherwise this is the same never-repeat pick as
            // poke().
            emote = mode == 2 ? FRONT_EMOTE : (last + 1 + (int) (t % (EMOTE_NAMES.length - 1))) % EMOTE_NAMES.length;
            last = emote;
            emoteStart = t;
        }
        float p = emote < 0 ? 0 : (float) (t - emoteStart) / EMOTE_DURATIONS[emote];
        if (emote >= 0 && p >= 1f) {
            emote = -1;
            // Gap before the next emote: 3.5–5.5 s in mode 2, 0.7–1.9 s in mode 1, 6–11 s in mode
            // 0.
            nextEmoteTime = t + (mode == 2 ? 3500L + (t % 2000) : mode == 1 ? 700L + (t % 1200) : 6000L + (t % 5000));
            p = 0f;
        }
        float el = emote < 0 ? 0 : (t - emoteStart);
        // Fades in over the first 250 ms and out over the last 300 ms. With a 3200 ms emote and
        // 3050 ms elapsed, env = 0.5.
        float env = emote < 0 ? 0f : smoothstep(el / 250f) * smoothstep((EMOTE_DURATIONS[emote] - el) / 300f);
        // After an emote ends, the blend decays at 8 per second. The pose no longer uses it, but
        // fw does, so the turn to the front releases gradually.
        emoteBlend = emote < 0 ? lerp(emoteBlend, 0f, Math.min(1f, dtT * 8f)) : env;
        float fw = (autoRot && mode == 0) ? emoteBlend : 0f; // only the idle mode-0 spin turns to the front for emotes

        // body orbit
        if (mode == 2) {
            // rock gently around 180°
            float ytgt = 180f + 14f * (float) Math.sin((t - startTime) / 900f);
            // Shortest signed angle from yaw to the target, in [-180, 180). Yaw 350 and target 10
            // give +20. The same form is used below.
            float ydf = (((ytgt - yaw) % 360f) + 540f) % 360f - 180f;
            if (emote != FRONT_EMOTE) yaw += ydf * Math.min(1f, dtT * 3f);
            else yaw = ytgt; // this emote adds its own full turn below
        } else if (autoRot && mode == 1 && t < frontUntil) {
            // forced front: ease to face the camera
            float yvia = (((0f - yaw) % 360f) + 540f) % 360f - 180f;
            yaw += yvia * Math.min(1f, dtT * 4f);
        } else if (autoRot) {
            // Mode 1 spins at 26°/s and mode 0 at 38°/s; the spin stops as fw nears 1 during an
            // emote.
            yaw += dtT * (mode == 1 ? 26f : 38f) * (1f - fw); // idle: steady rotation
        } else {
            // 0.4° per pixel from the centre, capped at ±75°. A mouse 100 px to the right aims the
            // body at 40°.
            float targetX = Math.max(-75f, Math.min(75f, (mouseX - cx) * 0.4f)) * wake;
            float df = (((targetX - yaw) % 360f) + 540f) % 360f - 180f;
            yaw += df * Math.min(1f, dtT * (2.2f + 2.8f * wake));
        }
        if (fw > 0.02f) {
            float vy = (((0f - yaw) % 360f) + 540f) % 360f - 180f;
            // Pulls toward facing front in proportion to fw, on top of whichever orbit branch ran.
            yaw += vy * Math.min(1f, dtT * 5f) * fw;
        }
        // Settle the vertical pitch to 0 while idle.
        float ptgt = autoRot ? 0f : Math.max(-22f, Math.min(22f, (mouseY - cy) * 0.12f * wake));
        pit += (ptgt - pit) * Math.min(1f, dtT * 4f);

        // ── capture the pose: idle sway + active emote ────────────────────────────────────────
        float time = (t - startTime) / 1000f;
        float eT = emote < 0 ? 0f : (t - emoteStart) / 1000f;
        float tgH, tgP;
        if (autoRot) {
            tgH = (float) Math.sin(time * 0.9f) * 22f;   // wide, gentle head-look
            tgP = (float) Math.sin(time * 0.6f + 1.0f) * 5f;
        } else {
            float tg = Math.max(-75f, Math.min(75f, (mouseX - cx) * 0.4f)) * wake;
            float df = (((tg - yaw) % 360f) + 540f) % 360f - 180f;
            // The head takes up the part of the aim the body hasn't reached yet, plus a small
            // direct pull, within ±40°.
            tgH = Math.max(-40f, Math.min(40f, df * 0.8f + (mouseX - cx) * 0.05f));
            tgP = Math.max(-22f, Math.min(22f, (mouseY - cy) * 0.10f)) * wake;
        }
        // Arms sway gently with a slow breathing rhythm.
        float swing = (float) Math.sin(time * 1.7f);
        float idleAx = swing * 0.04f;
        float idleAz =  0.07f + 0.02f * swing;
        // 17-float pose, laid out as described above pose()
        float[] buf = new float[17];
        // Only the arms and head get an idle pose. Slots 6–16 start at 0, so the emote values
        // there scale in with emoteBlend.
        buf[0] = idleAx; buf[1] = idleAz; buf[2] = -idleAx; buf[3] = -idleAz; buf[4] = tgH; buf[5] = tgP;

        if (emote >= 0 && emoteBlend > 0.001f) {
            float[] e = new float[17];
            pose(emote, eT, e);
            float bb = emoteBlend;
            for (int i = 0; i < 17; i++) buf[i] = buf[i] + (e[i] - buf[i]) * bb;
        }

        // ── map into the model's arm/torso angles ─────────────────────────────────────────────
        System.arraycopy(buf, 6, extraPose, 0, 11);
        rightArmX = buf[0];
        rightArmZ = buf[1];
        leftArmX = buf[2];
        leftArmZ = buf[3];

        // The head follows at 20 per second during an emote and 7 otherwise.
        float hk = Math.min(1f, dtT * (emote >= 0 ? 20f : 7f));
        headYaw = lerp(headYaw, buf[4], hk);
        headPitch = lerp(headPitch, buf[5], hk);

        // view rotation: orbit yaw (plus a full turn during emote 7) and pitch
        final float DEG = 0.017453292f;
        PsMxn pa = (PsMxn) w;
        // During FRONT_EMOTE a smoothstepped full turn is added: 180° at p = 0.5 and 360° at the
        // end. That equals no turn, so the view doesn't jump when the emote stops.
        pa.ry(yaw + (emote == FRONT_EMOTE ? 360f * p * p * (3f - 2f * Math.min(1f, p)) : 0f));
        pa.rx(pit + extraPose[8]);

        float xR = extraPose[2];   // torso yaw
        float yR = extraPose[3];   // torso roll
        float zR = extraPose[4];   // torso pitch

        // Shift the root so the torso turns about the hips, 12 model units below the pivot.
        Vector3f hipO = new Vector3f(0f, 12f, 0f).rotate(new Quaternionf().rotationZYX(yR, xR, zR));
        int pivotBB = Math.round(w.method_25364() * 0.3f);
        // the same offset in model units
        float yo = (pivotBB * 16f) / (0.97f * w.method_25364() / 2.125f);

        // Both player models and the cape get the same root pose each frame.
        for (class_591 pm : new class_591[]{pa.wide(), pa.slim(), cm()}) {
            class_630 m = pm.method_63512();
            // root: position and torso rotation
            m.field_3657 = (-hipO.x) + extraPose[9];
            // Unrotated, hipO = (0, 12, 0), so the root sits at the emote's sideways and vertical
            // offsets, shifted by yo.
            m.field_3656 = 12f - hipO.y + extraPose[5] - yo;
            m.field_3655 = (-hipO.z);
            m.field_3654 = zR;
            m.field_3675 = xR;
            m.field_3674 = yR;
            if (pm == capeModel) continue; // the cape only takes the root pose
            // Head angles are kept in degrees and converted here; all other pose values are
            // written unconverted.
            pm.field_3398.field_3675 = headYaw * DEG; pm.field_3398.field_3654 = headPitch * DEG;
            pm.field_3401.field_3654 = rightArmX;  pm.field_3401.field_3674 = rightArmZ;
            pm.field_27433.field_3654 = leftArmX;  pm.field_27433.field_3674 = leftArmZ;
            pm.field_3391.field_3654 = 0f; pm.field_3391.field_3675 = 0f; pm.field_3391.field_3674 = 0f;
            // Legs counter the torso rotation, less so as extraPose[10] goes to 1.
            float lf = 1f - extraPose[10];
            // The worm sets slot 16 to its fade, so its legs follow the torso fully at full
            // strength.
            pm.field_3392.field_3654 = extraPose[0] - zR * lf; pm.field_3397.field_3654 = extraPose[1] - zR * lf;
            pm.field_3392.field_3675 = -xR * lf; pm.field_3397.field_3675 = -xR * lf;
            pm.field_3392.field_3674 = extraPose[6] - yR * lf; pm.field_3397.field_3674 = extraPose[7] - yR * lf;
        }

        // cur and pb are set only while the widget draws and are cleared right after; pw and ph
        // keep their last values.
        cur = w;
        pw = Math.round(w.method_25368() * 0.75f);
        ph = Math.round(w.method_25364() * 0.4f);
        pb = pivotBB;
        w.method_25394(g, mouseX, mouseY, delta);
        cur = null;
        pb = 0;
    }

    // ═══════════════════════════════════════════════════════════════════════════════════════
    //  EMOTES — each writes a 17-float pose:
    //  [0-1]=right arm X/Z  [2-3]=left arm X/Z  [4-5]=head yaw/pitch (degrees)
    //  [6-7]=right/left leg X  [8]=torso yaw  [9]=torso roll  [10]=torso pitch
    //  [11]=vertical offset  [12-13]=right/left leg Z  [14]=extra view pitch
    //  [15]=sideways offset  [16]=how far the legs follow the torso
    // ═══════════════════════════════════════════════════════════════════════════════════════
    static float smoothstep(float x) {
        x = Math.max(0f, Math.min(1f, x));
        return x * x * (3f - 2f * x);
    }

    static float sinWave(float t, float f) {
        // f is in cycles per second, so sinWave(t, 2) repeats every 0.5 s.
        return (float) Math.sin(t * f * 6.2832f);
    }

    static float cosWave(float t, float f) {
        return (float) Math.cos(t * f * 6.2832f);
    }

    static float powSigned(float x) {
        return Math.signum(x) * (float) Math.pow(Math.abs(x), 0.6);
    }

    /** The dab pose; {@link #mirror} gives the other side. */
    static final float[] DAB_POSE = {
            -2.45f, -0.55f, -1.7f, 1.05f, -35.0f, 35.0f, 0.0f, 0f,
            0.15f, -0.1f, 0.12f, 0.30f, 0.06f, -0.06f, 0.0f, 0f, 0.0f,
    };

    /** Mirror a pose left to right (swap arms/legs, negate signed rotations). */
    static float[] mirror(float[] s) {
        // Each arm takes the other arm's values with the Z angle negated. Head yaw, torso yaw and
        // roll, leg Z and the sideways offset flip sign. Arm X, head pitch, torso pitch, vertical
        // offset, view pitch and slot 16 carry over.
        float[] o = s.clone();
        o[0] = s[2];
        o[1] = -s[3];
        o[2] = s[0];
        o[3] = -s[1];
        o[4] = -s[4];
        o[6] = s[7];
        o[7] = s[6];
        o[8] = -s[8];
        o[9] = -s[9];
        o[12] = -s[13];
        o[13] = -s[12];
        o[15] = -s[15];
        return o;
    }

    /** Positive part of x. */
    static float positive(float x) {
        return Math.max(0f, x);
    }

    /** Writes emote {@code emote}, {@code t} seconds in, into {@code s}. */
    static void pose(int emote, float t, float[] s) {
        switch (emote) {
            case 0 -> { // "takel"
                float dance = sinWave(t, 2), hips = sinWave(t, 2);
                s[0] = -2.7f;
                s[1] = 0.55f;
                s[2] = -0.25f + 0.15f * hips;
                s[3] = -0.35f;
                s[4] = 10 * dance;
                s[5] = -4;
                s[12] = 0.55f * positive(hips);
                s[13] = -0.55f * positive(-hips);
                s[9] = -0.07f * hips;
                s[11] = -0.5f * Math.abs(hips);
                s[15] = -0.6f * dance;
            }
            case 1 -> { // "floss"
                float a = t * 1.25f * 6.2832f;
                float cv = 0.55f * (float) Math.sin(a), sh = 0.45f * (float) Math.cos(a);
                s[0] = sh;
                s[1] = 0.12f + cv;
                s[2] = sh;
                s[3] = -0.12f + cv;
                s[15] = -1.3f * (float) Math.sin(a);
                s[9] = 0.07f * (float) Math.sin(a);
                s[4] = -8 * (float) Math.sin(a);
                s[5] = 4;
                // This equals 0.25·sin²(a): two bobs per floss cycle, at 1.25 cycles per second.
                s[11] = 0.25f * (1 - (float) Math.cos(2 * a)) / 2;
            }
            case 2 -> { // "dab" — hold, pause, then the mirrored dab
                // The two holds never overlap. The first is gone by 1.3 s, where the second
                // starts, and the second ends by 2.55 s, inside the 2.6 s duration.
                float hold1 = smoothstep(t / 0.25f) * (1 - smoothstep((t - 1.05f) / 0.25f));
                float hold2 = smoothstep((t - 1.3f) / 0.25f) * (1 - smoothstep((t - 2.3f) / 0.25f));
                float[] other = mirror(DAB_POSE);
                for (int i = 0; i < 17; i++) s[i] = DAB_POSE[i] * hold1 + other[i] * hold2;
            }

            case 3 -> { // "reanimated" — snaps between keyframes every 0.4 s
                float t2 = t / 0.40f;
                int i = (int) Math.floor(t2);
                float ph = t2 - i, k = smoothstep(ph / 0.30f);
                // Segment i eases from the previous keyframe ((i + 3) % 4 is i - 1 modulo 4) to
                // keyframe i % 4 during the first 0.12 s of each 0.4 s, then holds.
                float[] a = REANIMATED_POSES[(i + 3) % 4], nx = REANIMATED_POSES[i % 4];
                for (int j = 0; j < 17; j++) s[j] = a[j] + (nx[j] - a[j]) * k;
                // Adds a bob of up to 0.35, once per segment.
                s[11] += 0.35f * (1 - (float) Math.cos(t2 * 6.2832f)) / 2;
            }
            case 4 -> { // "fresh"
                float s0 = sinWave(t, 1);
                s[0] = -0.75f;
                s[1] = 0.35f * s0 + 0.05f;
                s[2] = -0.75f;
                s[3] = 0.35f * s0 - 0.05f;
                s[15] = -1.0f * s0;
                s[9] = 0.06f * s0;
                s[8] = -0.12f * s0;
                s[4] = 12 * s0;
                s[5] = 2;
                s[12] = 0.18f * positive(-s0);
                s[13] = -0.18f * positive(s0);
                s[11] = 0.2f * Math.abs(sinWave(t, 2));
            }
            case 5 -> { // "worm"
                // dn fades in over 0.5 s and out from 3.1 s to 3.6 s, the end of the 3600 ms
                // duration.
                float dn = smoothstep(t / 0.5f) * (1 - smoothstep((t - 3.1f) / 0.5f)),
                        w = sinWave(t, 1.2f), a = -2.9f + 0.3f * w;
                s[0] = a;
                s[1] = 0.15f;
                s[2] = -2.9f - 0.3f * w;
                s[3] = -0.15f;
                s[5] = -35 * dn;
                // About π/2 of torso pitch at full strength.
                s[10] = (1.5708f - 0.22f * positive(w)) * dn;
                s[11] = (10.5f - 2.2f * positive(-w)) * dn;
                s[6] = 0.25f * positive(-w) * dn;
                s[7] = 0.25f * positive(-w) * dn;
                s[16] = dn;
            }
            case 6 -> { // "wiggle"
                float wg = sinWave(t, 2.2f);
                s[0] = -1.25f;
                s[1] = -0.25f;
                s[2] = -1.25f;
                s[3] = 0.25f;
                s[15] = 0.9f * wg;
                s[9] = -0.1f * wg;
                s[4] = -6 * wg;
                s[5] = 6;
                s[11] = 0.3f * Math.abs(wg);
            }
            case FRONT_EMOTE -> { // "jubilation" — arms up, two hops
                // Two hops, at 0.3–0.9 s and 1.7–2.3 s, each a half sine that peaks in its middle.
                float tk = Math.min(1f, Math.max(0f, (t - 0.30f) / 0.60f));
                float tk2 = Math.min(1f, Math.max(0f, (t - 1.70f) / 0.60f));
                float tuck = Math.max((float) Math.sin(Math.PI * tk), (float) Math.sin(Math.PI * tk2));
                float s2 = sinWave(t, 1.5f);
                s[0] = -2.85f - 0.2f * s2;
                s[1] = 0.35f;
                s[2] = -2.85f + 0.2f * s2;
                s[3] = -0.35f;
                s[5] = -15;
                s[6] = -0.35f * tuck;
                s[7] = 0.25f * tuck;
                s[11] = -2.2f * tuck;
            }
            case 8 -> { // "electro"
                float e = sinWave(t, 2);
                s[0] = -0.55f - 0.45f * e;
                s[1] = 0.15f;
                s[2] = -0.55f + 0.45f * e;
                s[3] = -0.15f;
                s[12] = 0.4f * positive(e);
                s[13] = -0.4f * positive(-e);
                s[6] = -0.2f * positive(-e);
                s[7] = -0.2f * positive(e);
                s[15] = 0.5f * e;
                s[9] = -0.05f * e;
                s[5] = 5 * Math.abs(e);
                s[11] = 0.3f * Math.abs(e);
            }
            default -> s[5] = -6;
        }
    }

    // The four "reanimated" keyframes, each a 17-float pose (see pose() above).
    static final float[][] REANIMATED_POSES = {
            {-1.57f, 0.25f, -1.57f, -0.25f, 0, 8, 0, 0, 0, 0.05f, 0.08f, 0.3f, 0, 0, 0, 0, 0},
            {-2.9f, 0.15f, -0.2f, -0.25f, 20, -10, 0, 0, 0.25f, -0.06f, 0, 0.3f, 0, 0, 0, 0.6f, 0},
            {-1.57f, 0.25f, -1.57f, -0.25f, 0, 8, 0, 0, 0, 0.05f, 0.08f, 0.3f, 0, 0, 0, 0, 0},
            {-0.2f, 0.25f, -2.9f, -0.15f, -20, -10, 0, 0, -0.25f, 0.06f, 0, 0.3f, 0, 0, 0, -0.6f, 0},
    };
}

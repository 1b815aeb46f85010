package dev.azure;

import java.util.Random;

import net.minecraft.class_156;
import net.minecraft.class_332;

/**
 * Opening animation drawn straight onto the screen: the mark grows at the center out of a black void,
 * then a ring blasts outward and reveals the interface behind it.
 */
public class Intro {

    /**
     * Phase A covers 0 to 1.1 s, and skip() jumps straight to this point.
     */
    static final float GROW = 1.1f;      // end of the growing phase, in seconds
    /**
     * Phase B runs from GROW to here, 1.6 s in all; once past it, draw() sets done.
     */
    static final float END = 2.7f;       // end of the whole intro, in seconds
    public static boolean done;
    static boolean begun;

    // sparks scattered around the mark, seeded so every run looks the same
    static final Random random = new Random(7);
    /**
     * Each spark is fixed at class load, so every intro replays the same pattern.
     */
    static final float[][] sparks = new float[56][4]; // angle, dist, delay, star

    static {
        for (float[] p : sparks) {
            // A full turn in radians.
            p[0] = random.nextFloat() * 6.2832f;
            // A fraction of the corner radius, from 0.4 to 1.0.
            p[1] = 0.4f + random.nextFloat() * 0.6f;
            // Seconds the spark waits before it shows, from 0 to 0.35.
            p[2] = random.nextFloat() * 0.35f;
            // About 30% are stars, drawn larger and pure white.
            p[3] = random.nextFloat() < 0.3f ? 1 : 0;
        }
    }

    public static boolean on() {
        // Once done is set this stays false, so the intro never replays in the same run.
        return !done && Cfg.c.lod && Cfg.gi("intro", 1) == 1;
    }

    public static void start(long at) {
        // A t0 of 0 means not started, so only the first call while enabled counts.
        if (t0 == 0 && on()) t0 = at;
    }

    // jump to the end of the growing phase
    public static void skip() {
        // Does nothing before start or once phase A is over, so it never moves time backwards.
        if (t0 == 0 || t() >= GROW) return;
        // Backdates the start so t() reads exactly GROW.
        t0 = class_156.method_658() - (long) (GROW * 1000);
    }

    public static long t0;

    public static float t() {
        if (t0 == 0) return 0;
        return (class_156.method_658() - t0) / 1000f;
    }

    // is the intro in charge of the screen?
    public static boolean busy() {
        // True from start() until END, as long as the intro is still enabled.
        return on() && t0 != 0 && t() < END;
    }

    // ui timebase while the intro runs: the moment the growing phase ends
    public static long ui() {
        // The start time plus 1100 ms, or 0 before start.
        return t0 == 0 ? 0 : t0 + (long) (GROW * 1000);
    }

    static float easeOut(float p) {
        // Input is clamped to 0..1, so callers may pass out-of-range progress; 0.5 gives 0.875.
        p = Math.max(0, Math.min(1, p));
        return 1 - (1 - p) * (1 - p) * (1 - p);
    }

    static float easeInOut(float p) {
        p = Math.max(0, Math.min(1, p));
        // Cubic on both halves; 0.25 gives 0.0625 and 0.5 gives 0.5.
        return p < 0.5f ? 4 * p * p * p : 1 - (float) Math.pow(-2 * p + 2, 3) / 2;
    }

    static int withAlpha(int rgb, float a) { return Visuals.col(rgb, a); }

    // the wordmark ("Azure") with a restless per letter shimmer
    public static void word(class_332 g, float cx, float cy, float z, float spread, float a) {
        if (a <= 0.01f) return;
        int ac = Hud.ac() & 0xFFFFFF;
        String s = "Azure";
        float sp = 1.5f + spread;
        // Starting at -sp leaves one gap fewer than letters: width is the sum of letter widths
        // plus 4 gaps.
        float tot = -sp;
        for (int i = 0; i < s.length(); i++) tot += AzureFont.wf(String.valueOf(s.charAt(i)), z) + sp;
        // Wrapping at 1,000,000 ms keeps the seconds small enough for float to hold millisecond
        // steps.
        float t = (class_156.method_658() % 1000000L) / 1000f;
        // a single tight accent bloom hugging the wordmark
        Visuals.glow(g, Math.round(cx), Math.round(cy), (int) tot + 200, 120, ac, a * (0.42f + 0.08f * (float) Math.sin(t * 1.4f)));
        // The left edge that centers the measured width on cx.
        float x = cx - tot / 2f;
        for (int i = 0; i < s.length(); i++) {
            String ch = String.valueOf(s.charAt(i));
            // The 0.7 rad lag per letter makes the peak travel left to right.
            float pl = 0.5f + 0.5f * (float) Math.sin(t * 3.2f - i * 0.7f); // brightness wave sweeping across the letters
            AzureFont.dr(g, ch, x, cy - z * 0.5f, z, withAlpha(0xFFFFFF, a * (0.55f + 0.45f * pl)));
            x += AzureFont.wf(ch, z) + sp;
        }
    }

    // the breath signal (slow swell), shared by the intro motion
    static float breath() {
        // Runs from 0 to 1 with a period of about 2.6 s.
        return 0.5f + 0.5f * (float) Math.sin((class_156.method_658() % 1000000L) / 1000f * 2.4f);
    }

    // loading backdrop: an accent bloom at the center that swells as the progress climbs to 1
    public static void load(class_332 g, float pr) {
        int w = g.method_51421(), h = g.method_51443();
        g.method_25294(0, 0, w, h, 0xFF000000); // black backdrop
        // With the clamp, the bloom stays 90 to 150 wide and its alpha between 0.2 and 0.7 before
        // the breath factor.
        pr = Math.max(0f, Math.min(1f, pr));
        int ac = Hud.ac() & 0xFFFFFF;
        // bloom with progress; a faint breath so it reads as alive, not a static gradient
        Visuals.glow(g, w / 2, h / 2, 90 + Math.round(60 * pr), 34 + Math.round(10 * pr), ac, (0.20f + 0.50f * pr) * (0.85f + 0.15f * breath()));
    }

    // paint one annulus between r0 and r1, skipping fully-transparent colors
    static void ring(class_332 g, int cx, int cy, float r0, float r1, int w, int h, int c) {
        // An alpha byte of 0 or a ring under half a pixel draws nothing.
        if (r1 <= 0.5f || (c >>> 24) == 0) return;
        // Inner radii such as r - 52 go negative early in the blast, which is treated as a full
        // disc.
        r0 = Math.max(0, r0);
        // Rows are clipped to the screen.
        int ya = Math.max(0, (int) Math.floor(cy - r1)), yb = Math.min(h, (int) Math.ceil(cy + r1));
        for (int y = ya; y < yb; y++) {
            // Sampling at the pixel center keeps the shape symmetric about cy.
            float dy = (y + 0.5f) - cy;
            float xo = (float) Math.sqrt(Math.max(0, r1 * r1 - dy * dy));
            // Rows above or below the hole have no inner cut.
            float xi = Math.abs(dy) < r0 ? (float) Math.sqrt(r0 * r0 - dy * dy) : 0;
            int ao = Math.round(cx - xo), ai = Math.round(cx - xi), bi = Math.round(cx + xi), bo = Math.round(cx + xo);
            // A row with no hole is one span; otherwise it is two, and either is dropped if
            // rounding left it empty.
            if (xi <= 0) g.method_25294(ao, y, bo, y + 1, c);
            else { if (ai > ao) g.method_25294(ao, y, ai, y + 1, c); if (bo > bi) g.method_25294(bi, y, bo, y + 1, c); }
        }
    }

    // black everything outside the circle of radius r around (cx,cy)
    static void out(class_332 g, int cx, int cy, float r, int w, int h) {
        for (int y = 0; y < h; y++) {
            float dy = (y + 0.5f) - cy;
            // Rows that miss the circle are blacked edge to edge.
            if (Math.abs(dy) >= r) { g.method_25294(0, y, w, y + 1, 0xFF000000); continue; }
            int x = Math.round((float) Math.sqrt(r * r - dy * dy));
            // Spans that would start or end off screen are skipped.
            if (cx - x > 0) g.method_25294(0, y, cx - x, y + 1, 0xFF000000);
            if (cx + x < w) g.method_25294(cx + x, y, w, y + 1, 0xFF000000);
        }
    }

    public static void draw(class_332 g) {
        if (t0 == 0 || !on()) return;
        float t = t();
        if (t >= END) {
            // Setting done also turns on() off, so later calls return at once.
            done = true;
            return;
        }
        // The begun flag limits this call to the first drawn frame.
        if (!begun) {
            begun = true;
            g.method_71278(); // once, on the first frame
        }
        int w = g.method_51421(), h = g.method_51443();
        int ac = Hud.ac() & 0xFFFFFF, hi = Visuals.mix(ac, 0xFFFFFF, 0.6f);
        int cx = w / 2, cy = h / 2;
        // At 1920x1080 this is about 1101 + 40 = 1141 px.
        float far = (float) Math.sqrt(w * w + h * h) / 2 + 40; // radius that covers every corner

        // ---- phase A: the mark grows ----
        if (t < GROW) {
            // a black void with one lit mark at the center
            g.method_25294(0, 0, w, h, 0xFF000000);
            // k eases from 0 to 1 across phase A; kk weights effects toward its end.
            float k = easeOut(t / GROW), kk = k * k;
            Visuals.glow(g, cx, cy, Math.round(150 - 70 * k), Math.round(44 + 36 * k), ac, 0.7f + 0.3f * kk);
            Visuals.glow(g, cx, cy, Math.round(40 + 40 * kk), Math.round(20 + 40 * kk), hi, 0.3f + 0.7f * kk);
            // Half size grows from 1 to 6 px, so the square goes from 2 to 12 px.
            int core = Math.round(1 + 5 * kk);
            g.method_25294(cx - core, cy - core, cx + core, cy + core, withAlpha(0xFFFFFF, 0.4f + 0.6f * kk));
            for (float[] p : sparks) { // sparks drift inward as they appear
                // Progress since this spark's delay, reaching 1 exactly at GROW; a delay of 0.35
                // gives 0.5 at t = 0.725.
                float q = (t - p[2]) / (GROW - p[2]);
                if (q <= 0) continue;
                // Squaring makes a slow start and a rush into the center.
                q = q * q;
                // The distance falls from far * dist to 0 at GROW.
                float d = (1 - q) * far * p[1];
                // Vertical offsets are scaled by 0.7, so sparks gather on a flattened ellipse.
                int x = Math.round(cx + (float) Math.cos(p[0]) * d), y = Math.round(cy + (float) Math.sin(p[0]) * d * 0.7f);
                int sz = p[3] > 0 ? 2 : 1;
                // The spark fades in over the first third of its progress.
                int col = withAlpha(p[3] > 0 ? 0xFFFFFF : hi, Math.min(1, q * 3));
                g.method_25294(x - sz, y - sz, x + sz, y + sz, col);
                // The tail point sits 10 px further out on the same angle, so the line trails the
                // inward motion.
                int tx = Math.round(cx + (float) Math.cos(p[0]) * (d + 10)), ty = Math.round(cy + (float) Math.sin(p[0]) * (d + 10) * 0.7f);
                Icons.ln(g, x, y, tx, ty, withAlpha(ac, 0.5f * Math.min(1, q * 3)));
            }
            // Phase A covers the whole screen, so nothing behind shows yet.
            return;
        }

        // ---- phase B: blast ring reveals the screen, then a flash ----
        float u = (t - GROW) / (END - GROW);
        // The radius eases to far by END; at u = 0.5 it is 0.875 * far.
        float r = easeOut(u) * far;
        // Only the outside is painted, so whatever was drawn before shows through inside the
        // circle.
        out(g, cx, cy, r, w, h);
        // fa hits 0 at u of about 0.45, about 0.73 s into phase B.
        float fa = 1 - Math.min(1, u * 2.2f); // rings fade while it wipes
        // The front keeps 0.05 alpha after fa reaches 0, so the edge stays visible to the end.
        ring(g, cx, cy, r - 3, r, w, h, withAlpha(0xFFFFFF, 0.95f * fa + 0.05f)); // shockwave front
        ring(g, cx, cy, r - 10, r - 3, w, h, withAlpha(hi, 0.55f * fa));
        ring(g, cx, cy, r - 26, r - 10, w, h, withAlpha(ac, 0.28f * fa));
        ring(g, cx, cy, r - 52, r - 26, w, h, withAlpha(ac, 0.10f * fa)); // soft trailing halo
        for (float[] p : sparks) { // spray off the leading edge
            // Sparks ride from 0.75r to 1.05r plus 10 px, without the 0.7 flattening of phase A.
            float d = r * (0.55f + 0.5f * p[1]) + 10;
            int x = Math.round(cx + (float) Math.cos(p[0]) * d), y = Math.round(cy + (float) Math.sin(p[0]) * d);
            int sz = p[3] > 0 ? 2 : 1;
            g.method_25294(x - sz, y - sz, x + sz, y + sz, withAlpha(p[3] > 0 ? 0xFFFFFF : hi, fa));
        }
        // The flash is gone by u = 1/3, about 0.53 s into phase B.
        float fl = 1 - Math.min(1, u * 3);
        if (fl > 0) { // bright flash that fades out early in the blast
            // Alpha falls off quadratically from a peak of 0.55.
            g.method_25294(0, 0, w, h, withAlpha(0xFFFFFF, 0.55f * fl * fl));
            Visuals.glow(g, cx, cy, Math.round(300 + 900 * u), Math.round(160 + 400 * u), hi, fl);
        }
    }
}

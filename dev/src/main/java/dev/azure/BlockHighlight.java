/*
 * Draws an animated highlight on the targeted block: a see-through fill, an outline, or both, plus
 * an overlay that follows the block's crack progress while it is mined. draw runs once per frame.
 * It glides the drawn position toward the target and restarts a fade-in when the target changes.
 * It reads the crack stage from the level renderer's destruction map, then emits fill quads and
 * line segments. Every vertex colour comes from vc, which reads the state the last use call set,
 * so use must come before each batch of vertices. Settings are read under "bhl.".
 */
package dev.azure;

import dev.melnolia.mixin.LrAcc;

import java.awt.Color;
import java.util.List;
import java.util.SortedSet;

import net.minecraft.class_12074;
import net.minecraft.class_12249;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3191;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Vector3f;

public class BlockHighlight {

    /**
     * sx, sy, sz is the smoothed corner the highlight is drawn at, and last is the block targeted
     * on the previous frame.
     */
    static double sx, sy, sz; static class_2338 last;
    /**
     * Time the fade-in last restarted.
     */
    static long movedAt; 
    /**
     * Time of the previous draw, used for dt; 0 before the first frame.
     */
    static long fPrev; 
    /**
     * Smoothed mining progress 0..1, set back to 0 whenever the target changes.
     */
    public static float mpv;

    static int c(String k, int d) { return Cfg.gi("bhl." + k, d); }

    /**
     * Shared state read by vc. ccx, ccy and ccz hold the camera position, so camera-relative
     * vertex coordinates become world positions for the wave modes.
     */
    static int colorMode, baseRgb; static float aLvl; static double ccx, ccy, ccz;
    /**
     * rgb loses its alpha bits here because vc ORs its own alpha back in.
     */
    static void use(int mode, int rgb, float alpha) { colorMode = mode; baseRgb = rgb & 0x00FFFFFF; aLvl = alpha; }
    /**
     * Picks a colour by colorMode: 1 from Hud.ac, 2 a hue cycling in time, 3 a hue wave over world
     * position, 4 a sine blend of baseRgb and c2 along position, 5 a pulse toward white, anything
     * else baseRgb. An "rs" of 50 gives speed 1.0 and 100 gives 2.0.
     */
    static int vc(double x, double y, double z) {
        long now = System.currentTimeMillis();
        // double keeps millisecond timestamps precise enough for the animation
        double rs = c("rs", 50) / 50.0;
        int rgb;
        switch (colorMode) {
            case 1: rgb = Hud.ac() & 0x00FFFFFF; break;
            case 2: {
                // At speed 1.0 the hue runs one full cycle every 4000 ms.
                double ph = now * rs / 4000.0;
                float h = (float) (ph % 1.0);
                rgb = Color.HSBtoRGB(h, c("cs", 70) / 100f, 1f) & 0x00FFFFFF; break;
            }
            case 3: {
                double wp = (x + ccx) * 0.35 + (y + ccy) * 0.5 + (z + ccz) * 0.35;
                double ph = now * rs / 3000.0 + wp;
                // The phase can be negative near negative coordinates, and Java's % keeps the
                // sign, so adding 1 and wrapping again turns -0.3 into 0.7.
                float h = (float) ((ph % 1.0) + 1.0) % 1f;
                rgb = Color.HSBtoRGB(h, c("cs", 70) / 100f, 1f) & 0x00FFFFFF; break;
            }
            case 4: {
                float t = (float) (0.5 + 0.5 * Math.sin(now * rs / 600.0 + (x + y + z + ccx + ccy + ccz) * 1.2));
                rgb = Visuals.mix(baseRgb, Rows.cv(c("c2", 0x4AA8FF)), t); break;
            }
            case 5: {
                float t = (float) (0.5 + 0.5 * Math.sin(now * rs / 300.0));
                rgb = Visuals.mix(baseRgb, 0xFFFFFF, t); break;
            }
            default: rgb = baseRgb;
        }
        // aLvl is clamped to 0..1 before scaling, so 0.22 gives an alpha of 56.
        int a = Math.max(0, Math.min(255, Math.round(aLvl * 255)));
        return (a << 24) | rgb;
    }

    public static void draw(class_4597.class_4598 buf, class_4587 ps, class_12074 ms, class_243 cam) {
        long now = System.currentTimeMillis();
        // dt is capped at 0.1 s so a stalled frame does not jump the easing. The first frame
        // assumes 16 ms.
        float dt = fPrev == 0 ? 0.016f : Math.min(0.1f, (now - fPrev) / 1000f);
        fPrev = now;

        // own shape + mode selector (mode 3 = off)
        int mode = c("mode", 2);
        if (mode == 3) return;

        class_2338 t = ms.comp_4932();
        boolean smv = c("smv", 1) == 1;
        // Snaps instead of gliding on the first target, when smoothing is off, or when the target
        // is more than 6 blocks away by summed axis distance.
        if (last == null || !smv || Math.abs(sx - t.method_10263()) + Math.abs(sy - t.method_10264()) + Math.abs(sz - t.method_10260()) > 6) {
            sx = t.method_10263(); sy = t.method_10264(); sz = t.method_10260();
        }
        // The fade-in restarts only if the last restart was over 400 ms ago, so sweeping across
        // blocks does not flicker.
        if (!t.equals(last)) { if (last == null || now - movedAt > 400) movedAt = now; last = t; mpv = 0f; }
        // At 16 ms k is about 0.35, so each frame closes about a third of the remaining gap.
        float k = Math.min(1f, dt * 22f); // smooth interpolation between blocks
        sx += (t.method_10263() - sx) * k; sy += (t.method_10264() - sy) * k; sz += (t.method_10260() - sz) * k;

        ccx = cam.field_1352; ccy = cam.field_1351; ccz = cam.field_1350;

        // fi ramps from 0 to 1 over 160 ms after movedAt.
        float fi = c("fi", 1) == 1 ? Math.min(1f, (now - movedAt) / 160f) : 1f;

        // breathe: gentle pulsing of the whole thing
        if (c("br", 0) == 1) fi *= 0.55f + 0.45f * (float) Math.sin(now * (c("bs", 50) / 50.0) / 260.0);

        double grow = c("gr", 0) / 100.0;
        List<class_238> boxes;
        // The unit cube is in block-local space like the shape's own boxes. Both are moved to
        // camera space by ox, oy, oz below.
        if (c("shp", 0) == 1 || ms.comp_4935().method_1110()) {
            boxes = List.of(new class_238(0, 0, 0, 1, 1, 1));
        } else {
            boxes = ms.comp_4935().method_1090();
        }
        double ox = sx - cam.field_1352, oy = sy - cam.field_1351, oz = sz - cam.field_1350;
        class_4587.class_4665 pose = ps.method_23760();
        // The outline width is "lw" times the window's method_75291 value, halved.
        int outMode = c("cm", 0), outRgb = Rows.cv(c("oc", 0xFFFFFF)); float ow = c("lw", 2) * class_310.method_1551().method_22683().method_75291() / 2f;

        // crack stage of the targeted block, read from the level renderer's destruction map
        int stage = -1;
        SortedSet<class_3191> sts = (SortedSet<class_3191>) ((LrAcc) class_310.method_1551().field_1769).azdb().get(t.method_10063());
        if (sts != null && !sts.isEmpty()) stage = sts.last().method_13988();
        // Stages 0..9 map to 0.1..1.0, and no entry gives 0. For example, stage 4 gives 0.5.
        float target = stage < 0 ? 0f : (stage + 1) / 10f;
        // Eases toward the target at a rate of 14 per second, clamped to one step.
        mpv += (target - mpv) * Math.min(1f, dt * 14f);
        int ms2 = c("mst", 1) - 1; // mining style: -1 off, 0 fill, 1 drain, 2 implode
        // While mining shows, the normal fill below is skipped and the mining overlay takes its
        // place.
        boolean mining = ms2 >= 0 && mpv > 0.01f;

        if (mode == 1 || mode == 2) {
            if (!mining) {
            int sm = c("sm", 0);
            // For sm, 0 follows the outline's colour mode, 2 uses the world hue wave, 1 is plain
            // "sc", and other values are plain outline colour.
            use(sm == 0 ? outMode : sm == 2 ? 3 : 0, sm == 1 ? Rows.cv(c("sc", 0x4AA8FF)) : outRgb, (c("sa", 22) / 100f) * fi);
            var vc = buf.method_73477(class_12249.method_76023());
            // The fill, mining and outline layers are inflated by 0.002, 0.003 and 0.004 so they
            // sit slightly apart.
            for (class_238 b : boxes) fill(vc, pose, b.method_1014(grow + 0.002).method_989(ox, oy, oz));
            buf.method_22994(class_12249.method_76023());
            }
        }
        if (mining) {
            // combined shape of all boxes; drain rises from the bottom
            class_238 u = boxes.get(0);
            for (class_238 b : boxes) u = u.method_991(b);
            double mp = mpv;
            // Drain keeps the box's bottom and raises its top with progress. At mp 0.5 the box is
            // half height.
            class_238 bx = ms2 == 1 ? new class_238(u.field_1323, u.field_1322, u.field_1321, u.field_1320, u.field_1322 + (u.field_1325 - u.field_1322) * mp, u.field_1324) : u;
            // With fill the box grows from 0 to full size, with implode it shrinks from full size
            // to 0.15, and drain keeps scale 1.
            double sc = ms2 == 0 ? mp : ms2 == 2 ? 1 - mp * 0.85 : 1.0; // implode shrinks toward the center
            bx = bx.method_1014(grow + 0.003).method_989(ox, oy, oz);
            int mc = c("mcl", 0);
            // mcl 1 blends from red to green as progress rises.
            int rgb = mc == 1 ? Visuals.mix(0xFF5050, 0x5CE08A, (float) mp) : mc == 2 ? Rows.cv(c("mc", 0xFF4AD2)) : outRgb;
            use(mc == 3 ? 3 : mc == 0 ? outMode : 0, rgb, c("ma", 40) / 100f);
            var vcm = buf.method_73477(class_12249.method_76023()); fill(vcm, pose, bx, sc); buf.method_22994(class_12249.method_76023());
            if (c("mo", 1) == 1) { // crisp outline around the mining shape
                // The outline keeps the colour mode just set and is 0.4 more opaque, capped at 1.
                use(colorMode, rgb, Math.min(1f, c("ma", 40) / 100f + 0.4f));
                var vlm = buf.method_73477(class_12249.method_76015());
                // A shrunken shape needs its outline traced from faceQuads, because box always
                // uses the full bounds.
                if (sc >= 1f) box(vlm, pose, bx, ow, false); else scaledBoxOutline(vlm, pose, bx, sc, ow);
                buf.method_22994(class_12249.method_76015());
            }
        }
        if (mode == 0 || mode == 2) {
            use(outMode, outRgb, (c("oa", 100) / 100f) * fi);
            // When "ost" is 1, only the corner parts of each edge are drawn.
            boolean cs = c("ost", 0) == 1;
            var vl = buf.method_73477(class_12249.method_76015());
            for (class_238 b : boxes) box(vl, pose, b.method_1014(grow + 0.004).method_989(ox, oy, oz), ow, cs);
            buf.method_22994(class_12249.method_76015());
        }
    }

    static void fill(class_4588 vc, class_4587.class_4665 pose, class_238 b) { fill(vc, pose, b, 1f); }

    // face quad vertices: each face stays on the box boundary, scaled about the center along its own plane
    static double[][][] faceQuads(class_238 b, double s) {
        double mnx = (b.field_1323 + b.field_1320) / 2, mny = (b.field_1322 + b.field_1325) / 2, mnz = (b.field_1321 + b.field_1324) / 2;
        double hx = (b.field_1320 - b.field_1323) / 2 * s, hy = (b.field_1325 - b.field_1322) / 2 * s, hz = (b.field_1324 - b.field_1321) / 2 * s;
        double x1 = mnx - hx, x2 = mnx + hx, y1 = mny - hy, y2 = mny + hy, z1 = mnz - hz, z2 = mnz + hz;
        return new double[][][]{
            {{x1,b.field_1322,z1},{x2,b.field_1322,z1},{x2,b.field_1322,z2},{x1,b.field_1322,z2}},
            {{x1,b.field_1325,z1},{x1,b.field_1325,z2},{x2,b.field_1325,z2},{x2,b.field_1325,z1}},
            {{x1,y1,b.field_1321},{x1,y2,b.field_1321},{x2,y2,b.field_1321},{x2,y1,b.field_1321}},
            {{x1,y1,b.field_1324},{x2,y1,b.field_1324},{x2,y2,b.field_1324},{x1,y2,b.field_1324}},
            {{b.field_1323,y1,z1},{b.field_1323,y1,z2},{b.field_1323,y2,z2},{b.field_1323,y2,z1}},
            {{b.field_1320,y1,z1},{b.field_1320,y2,z1},{b.field_1320,y2,z2},{b.field_1320,y1,z2}},
        };
    }
    static void fill(class_4588 vc, class_4587.class_4665 pose, class_238 b, double s) {
        // Scales of 1 or more take the plain path, so the fill is never drawn larger than the box.
        if (s < 1f) {
            for (double[][] f : faceQuads(b, s)) for (double[] v : f) vc.method_56824(pose, (float) v[0], (float) v[1], (float) v[2]).method_39415(vc(v[0], v[1], v[2]));
            return;
        }
        float x1 = (float) b.field_1323, y1 = (float) b.field_1322, z1 = (float) b.field_1321, x2 = (float) b.field_1320, y2 = (float) b.field_1325, z2 = (float) b.field_1324;
        float[][] f = {
            {x1,y1,z1, x2,y1,z1, x2,y1,z2, x1,y1,z2}, {x1,y2,z1, x1,y2,z2, x2,y2,z2, x2,y2,z1},
            {x1,y1,z1, x1,y2,z1, x2,y2,z1, x2,y1,z1}, {x1,y1,z2, x2,y1,z2, x2,y2,z2, x1,y2,z2},
            {x1,y1,z1, x1,y1,z2, x1,y2,z2, x1,y2,z1}, {x2,y1,z1, x2,y2,z1, x2,y2,z2, x2,y1,z2},
        };
        for (float[] q : f) for (int i = 0; i < 12; i += 3) vc.method_56824(pose, q[i], q[i + 1], q[i + 2]).method_39415(vc(q[i], q[i + 1], q[i + 2]));
    }
    static void scaledBoxOutline(class_4588 vc, class_4587.class_4665 pose, class_238 b, double s, float w) {
        for (double[][] f : faceQuads(b, s)) for (int i = 0; i < 4; i++) { double[] a = f[i], d = f[(i + 1) % 4]; line(vc, pose, a[0], a[1], a[2], d[0], d[1], d[2], w); }
    }

    static void line(class_4588 vc, class_4587.class_4665 pose, double x1, double y1, double z1, double x2, double y2, double z2, float w) {
        // The segment's direction serves as the normal for both line vertices.
        Vector3f n = new Vector3f((float) (x2 - x1), (float) (y2 - y1), (float) (z2 - z1)).normalize();
        vc.method_56824(pose, (float) x1, (float) y1, (float) z1).method_39415(vc(x1, y1, z1)).method_61959(pose, n).method_75298(w);
        vc.method_56824(pose, (float) x2, (float) y2, (float) z2).method_39415(vc(x2, y2, z2)).method_61959(pose, n).method_75298(w);
    }
    static void edge(class_4588 vc, class_4587.class_4665 pose, double x1, double y1, double z1, double x2, double y2, double z2, float w, boolean corners) {
        if (!corners) { line(vc, pose, x1, y1, z1, x2, y2, z2, w); return; }
        // Corner style draws a quarter of the edge from each end, leaving the middle half empty.
        double f = 0.25;
        line(vc, pose, x1, y1, z1, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, z1 + (z2 - z1) * f, w);
        line(vc, pose, x2, y2, z2, x2 + (x1 - x2) * f, y2 + (y1 - y2) * f, z2 + (z1 - z2) * f, w);
    }

    static void box(class_4588 vc, class_4587.class_4665 pose, class_238 b, float w, boolean corners) {
        // Twelve edges are drawn: four along x, four along y, four along z.
        double a = b.field_1323, bb = b.field_1322, cc = b.field_1321, d = b.field_1320, e = b.field_1325, f = b.field_1324;
        edge(vc, pose, a,bb,cc, d,bb,cc, w, corners); edge(vc, pose, a,bb,f, d,bb,f, w, corners);
        edge(vc, pose, a,e,cc, d,e,cc, w, corners); edge(vc, pose, a,e,f, d,e,f, w, corners);
        edge(vc, pose, a,bb,cc, a,e,cc, w, corners); edge(vc, pose, d,bb,cc, d,e,cc, w, corners);
        edge(vc, pose, a,bb,f, a,e,f, w, corners); edge(vc, pose, d,bb,f, d,e,f, w, corners);
        edge(vc, pose, a,bb,cc, a,bb,f, w, corners); edge(vc, pose, d,bb,cc, d,bb,f, w, corners);
        edge(vc, pose, a,e,cc, a,e,f, w, corners); edge(vc, pose, d,e,cc, d,e,f, w, corners);
    }
}

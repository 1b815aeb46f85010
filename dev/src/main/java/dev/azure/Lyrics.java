package dev.azure;

import java.awt.Color;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Spotify lyrics: the synced lyrics of the song Spot reports are fetched from the Azure backend
 * (LRC text, one "[mm:ss.xx] line" per row) and shown in time, on screen in the lyrics HUD element
 * and in the air in front of the player. All settings are read under "lyrics.".
 */
public class Lyrics {
    /** One timed line: start in ms and its text. */
    record Line(long t, String s) {}

    /** One part on show: its text, when it started and ends, and where it stands in the world. */
    static class Part {
        String s, id;
        long start, end, shown, gone;
        int n;
        double x, y, z;
        Vector3f a, b;
        boolean left;
    }

    static volatile List<Line> lines = List.of();
    static volatile String loaded = "";
    static volatile boolean busy;

    static Part cur, old;
    static String title = "";
    static long titleAt;
    static int count;

    static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    static int gi(String k, int d) { return Cfg.gi("lyrics." + k, d); }

    /** Deterministic noise in [0,1) for a seed, the same every frame. */
    public static float hs(long x) {
        x += 0x9E3779B97F4A7C15L;
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        x ^= x >>> 31;
        return (x >>> 40) / (float) (1L << 24);
    }

    /** Ease-out-back over 0..1: overshoots a little past 1, then settles (pop-in). */
    public static float bk(float p) {
        float c1 = 1.70158f, c3 = c1 + 1, q = p - 1;
        return 1 + c3 * q * q * q + c1 * q * q;
    }

    static List<Line> parse(String lrc) {
        List<Line> l = new ArrayList<>();
        for (String row : lrc.split("\n")) {
            Matcher m = TAG.matcher(row);
            List<Long> ts = new ArrayList<>();
            int end = 0;
            // A row may carry several stamps before its text.
            while (m.find() && m.start() == end) {
                String f = m.group(3) == null ? "0" : m.group(3);
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000
                        + Math.round(Long.parseLong(f) * Math.pow(10, 3 - f.length()));
                ts.add(ms);
                end = m.end();
            }
            String s = row.substring(end).trim();
            for (long t : ts) l.add(new Line(t, s));
        }
        l.sort((a, b) -> Long.compare(a.t, b.t));
        return l;
    }

    static void fetch(String key, String song, String art) {
        busy = true;
        Thread t = new Thread(() -> {
            try {
                String b = Api.get("/lyrics?t=" + URLEncoder.encode(song, StandardCharsets.UTF_8)
                        + "&a=" + URLEncoder.encode(art, StandardCharsets.UTF_8));
                lines = parse(b);
            } catch (Throwable e) {
                lines = List.of();
            } finally {
                // The song counts as loaded even when the fetch failed, so it is not asked again.
                loaded = key;
                busy = false;
            }
        }, "azure-lyrics");
        t.setDaemon(true);
        t.start();
    }

    /** The part of the lines to show at song time t: whole lines, or short parts of them. */
    static String[] at(List<Line> l, long t) {
        int i = -1;
        for (int k = 0; k < l.size() && l.get(k).t <= t; k++) i = k;
        if (i < 0 || l.get(i).s.isEmpty()) return null;
        long st = l.get(i).t;
        long en = i + 1 < l.size() ? l.get(i + 1).t : st + 5000;
        int wk = gi("wk", 1);
        if (wk == 0) return new String[]{l.get(i).s, i + ":0", String.valueOf(st), String.valueOf(en)};
        // Short parts are up to three words, scattered ones one or two; each part gets an equal
        // share of the line's time.
        String[] w = l.get(i).s.split("\\s+");
        int per = wk == 1 ? 3 : 2;
        int np = (w.length + per - 1) / per;
        int k = (int) Math.min(np - 1, (t - st) * np / Math.max(1, en - st));
        StringBuilder sb = new StringBuilder();
        for (int j = k * per; j < Math.min(w.length, (k + 1) * per); j++) sb.append(j > k * per ? " " : "").append(w[j]);
        long ps = st + (en - st) * k / np, pe = st + (en - st) * (k + 1) / np;
        return new String[]{sb.toString(), i + ":" + k, String.valueOf(ps), String.valueOf(pe)};
    }

    public static void tick() {
        class_310 m = class_310.method_1551();
        if (!Spot.on()) {
            if (cur != null) retire();
            return;
        }
        String key = Spot.song + "\t" + Spot.art;
        // The backend's address comes in the background; lyrics wait for it.
        Api.url();
        if (!key.equals(loaded) && !busy && !Api.base.isEmpty()) {
            lines = List.of();
            fetch(key, Spot.song, Spot.art);
            if (gi("tt", 1) == 1) {
                title = Spot.song + (Spot.art.isEmpty() ? "" : " - " + Spot.art);
                titleAt = System.currentTimeMillis();
            }
        }
        if (!key.equals(loaded)) return;
        String[] p = at(lines, Spot.now() + gi("off", 0));
        String id = p == null ? null : key + "#" + p[1];
        if (cur != null && !cur.id.equals(id)) retire();
        if (p == null || cur != null) return;
        Part np = new Part();
        np.id = id;
        np.s = p[0];
        np.start = Long.parseLong(p[2]);
        np.end = Long.parseLong(p[3]);
        np.shown = System.currentTimeMillis();
        np.n = count++;
        np.left = np.n % 2 == 0;
        if (m.field_1724 != null) place(np, m, 1f);
        cur = np;
    }

    static void retire() {
        cur.gone = System.currentTimeMillis();
        old = cur;
        cur = null;
    }

    /** Puts a part ds blocks ahead of the player, to the side the placement asks for. */
    static void place(Part p, class_310 m, float pt) {
        class_243 e = m.field_1724.method_5836(pt);
        class_243 look = m.field_1724.method_5828(pt);
        double hl = Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350);
        double fx = hl < 1e-4 ? 0 : look.field_1352 / hl, fz = hl < 1e-4 ? 1 : look.field_1350 / hl;
        double ds = gi("ds", 6);
        int pl = gi("pl", 0);
        // Sides alternate line by line; right and left are fixed, the middle stays ahead.
        double side = pl == 1 ? 0 : pl == 2 ? 1 : pl == 3 ? -1 : p.left ? -1 : 1;
        if (gi("wk", 1) == 2) side += (hs(p.n * 31L) - 0.5) * 1.6;
        double off = side * ds * 0.45;
        boolean sky = gi("wh", 0) == 3;
        p.x = e.field_1352 + fx * ds - fz * off;
        p.y = e.field_1351 + gi("ht", 1) + (sky ? ds * 1.5 : 0);
        p.z = e.field_1350 + fz * ds + fx * off;
        Vector3f[] cv = EffectBatch.cam();
        p.a = cv[0];
        p.b = cv[1];
    }

    /** Text colour: the accent, the chosen colour or a running chroma. */
    static int color() {
        int cm = gi("cm", 0);
        if (cm == 0) return Hud.ac() & 0xFFFFFF;
        if (cm == 2) return Color.HSBtoRGB((System.currentTimeMillis() % 5000) / 5000f, 0.6f, 1f) & 0xFFFFFF;
        return Rows.cv(gi("tc", 0xFFFFFF)) & 0xFFFFFF;
    }

    /** How far the singing has got through a part, 0..1. */
    static float sung(Part p) {
        return Math.max(0, Math.min(1, (float) (Spot.now() + gi("off", 0) - p.start) / Math.max(1, p.end - p.start)));
    }

    /** Entry state for an animation at age ms: {alpha, dy, scale, letters shown (fraction)}. */
    static float[] enter(long age) {
        float k = Math.min(1, age / 350f);
        return switch (gi("an", 6)) {
            case 0 -> new float[]{k, (1 - Ui.ez(k)) * 8, 1, 1};
            case 1 -> new float[]{Math.min(1, k * 2), 0, Math.max(0, bk(k)), 1};
            case 2 -> new float[]{1, 0, 1, Math.min(1, age / 900f)};
            case 3 -> new float[]{k, 0, 1, 1};
            case 4 -> new float[]{k, (float) Math.sin(age / 120.0) * 3 * (1 - k), 1, 1};
            case 5 -> new float[]{k, -(1 - Ui.ez(k)) * 10, 1, 1};
            default -> new float[]{k * k, (1 - Ui.ez(k)) * 4, 0.9f + 0.1f * Ui.ez(k), 1};
        };
    }

    /** Exit state at age ms: {alpha, dy, scale, spread}, or null when gone. */
    static float[] exit(long age) {
        int ex = gi("ex", 0);
        long du = ex == 2 ? gi("fo", 4) * 1000L : 600;
        if (age >= du) return null;
        float q = (float) age / du;
        float up = gi("fu", 1) == 1 ? -q * 12 : 0;
        return switch (ex) {
            case 0 -> new float[]{1 - q, up, 1 + q * 0.6f, 0};
            case 1 -> new float[]{1 - q, up, 1 - q * 0.6f, 0};
            case 2 -> new float[]{1 - q, up, 1, 0};
            default -> new float[]{1 - q, up, 1, q};
        };
    }

    /** The on-screen lyrics, in the lyrics HUD element. */
    public static void hud(class_332 g, class_310 m, int w, int h) {
        int wh = gi("wh", 0);
        boolean smp = Hud.ed && cur == null;
        if (wh != 1 && wh != 2 && !smp) return;
        long now = System.currentTimeMillis();
        float s = Hud.elementScale(Hud.LYR) * gi("sc", 100) / 100f;
        String ts = now - titleAt < 3000 ? title : null;
        Part p = smp ? null : cur;
        String main = smp ? "Lyrics show here" : p != null ? p.s : ts;
        if (main == null && old == null) return;
        String prev = null, next = null;
        if (gi("ctx", 1) == 1 && p != null) {
            List<Line> l = lines;
            for (int i = 0; i < l.size(); i++)
                if (l.get(i).t == p.start || (l.get(i).t < p.start && (i + 1 == l.size() || l.get(i + 1).t > p.start))) {
                    prev = i > 0 ? l.get(i - 1).s : null;
                    next = i + 1 < l.size() ? l.get(i + 1).s : null;
                    break;
                }
        }
        int tw = Math.max(AzureFont.fw(main == null ? "" : main), Math.max(AzureFont.fw(prev == null ? "" : prev), AzureFont.fw(next == null ? "" : next)));
        int bw = Math.max(80, tw + 16), bh = 14 + (prev != null || next != null ? 22 : 0);
        int[] pos = Hud.place(Hud.LYR, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(s, s);
        if (gi("pnl", 0) == 1) Hud.drawPanel(g, pos[0], pos[1], bw, bh);
        int cx = pos[0] + bw / 2;
        int my = pos[1] + (prev != null || next != null ? 14 : 3);
        boolean sh = gi("sh", 1) == 1;
        int col = color();
        if (prev != null) center(g, prev, cx, pos[1] + 2, Ui.al(0xFFFFFF, 0.4f), sh);
        if (next != null) center(g, next, cx, my + 12, Ui.al(0xFFFFFF, 0.4f), sh);
        if (old != null && p == null) {
            float[] e = exit(now - old.gone);
            if (e == null) old = null;
            else line(g, old.s, cx, my + Math.round(e[1]), e[2], EffectBatch.ca(col, e[0]), 1, 0, sh);
        }
        if (main != null) {
            float[] e = smp || p == null ? new float[]{1, 0, 1, 1} : enter(now - p.shown);
            float lvl = gi("bb", 1) == 1 ? 1 + 0.06f * Spot.lvl : 1;
            if (gi("gl", 1) == 1) {
                float gs = gi("gs", 60) / 100f * (gi("pm", 1) == 1 ? 0.7f + 0.6f * Spot.lvl : 1);
                int gz = gi("gz", 100);
                Visuals.glow(g, cx, my + 4, (AzureFont.fw(main) + 30) * gz / 100, 28 * gz / 100, Rows.cv(gi("gc", 0x01A2B3)), 0.5f * gs * e[0]);
            }
            float lit = p != null && gi("hl", 1) == 1 ? sung(p) : 0;
            line(g, main, cx, my + Math.round(e[1]), e[2] * lvl, EffectBatch.ca(col, e[0]), e[3], lit, sh);
        }
        ps.popMatrix();
    }

    static void center(class_332 g, String s, int cx, int y, int c, boolean sh) {
        AzureFont.ds(g, s, cx - AzureFont.fw(s) / 2, y, c, sh);
    }

    // A line centred on cx, scaled about its middle; the first lit fraction is drawn in the sung
    // colour, and only the shown fraction of letters is drawn (typewriter).
    static void line(class_332 g, String s, int cx, int y, float sc, int c, float shown, float lit, boolean sh) {
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.translate(cx, y + 4);
        ps.scale(sc, sc);
        int n = Math.round(s.length() * shown);
        int nl = Math.round(s.length() * lit);
        int x = -AzureFont.fw(s) / 2;
        int hc = (c & 0xFF000000) | (Rows.cv(gi("hc", 0xFFFFFF)) & 0xFFFFFF);
        String a = s.substring(0, Math.min(n, nl)), b = s.substring(Math.min(n, nl), n);
        if (!a.isEmpty()) AzureFont.ds(g, a, x, -4, hc, sh);
        if (!b.isEmpty()) AzureFont.ds(g, b, x + AzureFont.fw(a), -4, c, sh);
        ps.popMatrix();
    }

    /** The lyrics in the air, as world text facing where they appeared or the camera. */
    public static void draw(Matrix4f view, class_243 cam) {
        int wh = gi("wh", 0);
        if (wh == 1) return;
        class_310 m = class_310.method_1551();
        if (m.field_1724 == null) return;
        long now = System.currentTimeMillis();
        if (cur == null && (old == null || exit(now - old.gone) == null)) return;
        EffectBatch.begin(view);
        // Followed lines move with the player; a line first seen without a player is placed now.
        if (cur != null && (gi("fl", 1) == 1 || cur.a == null)) place(cur, m, 1f);
        Vector3f[] cv = EffectBatch.cam();
        boolean face = gi("fc", 0) == 1;
        boolean sky = wh == 3;
        float size = gi("sz", 100) / 100f * (sky ? 4 : 1);
        class_327 tr = m.field_1772;
        int col = color();
        class_327.class_6415 ly = gi("sw", 0) == 1 ? class_327.class_6415.field_33994 : class_327.class_6415.field_33993;
        if (old != null) {
            float[] e = exit(now - old.gone);
            if (e == null || old.a == null) old = null;
            else {
                Vector3f a = face ? cv[0] : old.a, b = face ? cv[1] : old.b;
                text(tr, old.s, old.x - cam.field_1352, old.y - cam.field_1351 - e[1] * 0.02, old.z - cam.field_1350,
                        a, b, size * e[2], EffectBatch.ca(col, e[0]), e[3], ly, old.n);
            }
        }
        if (cur != null) {
            float[] e = enter(now - cur.shown);
            Vector3f a = face ? cv[0] : cur.a, b = face ? cv[1] : cur.b;
            double x = cur.x - cam.field_1352, y = cur.y - cam.field_1351 - e[1] * 0.02, z = cur.z - cam.field_1350;
            float lvl = gi("bb", 1) == 1 ? 1 + 0.06f * Spot.lvl : 1;
            float k = size * e[2] * lvl;
            int n = Math.round(cur.s.length() * e[3]);
            double half = tr.method_1727(cur.s) * 0.025 * k / 2;
            if (gi("gl", 1) == 1) {
                float gs = gi("gs", 60) / 100f * (gi("pm", 1) == 1 ? 0.7f + 0.6f * Spot.lvl : 1);
                double gz = gi("gz", 100) / 100.0;
                int gc = EffectBatch.ca(Rows.cv(gi("gc", 0x01A2B3)), Math.min(1, 0.45f * gs * e[0]));
                class_4588 v = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.glw));
                stretch(v, a, b, x, y, z, (half + 0.6) * gz, 0.45 * k * gz, gc);
                if (gi("ry", 1) == 1) {
                    double rl = gi("rl", 100) / 100.0 * k;
                    for (int i = 0; i < 6; i++) {
                        double an = i * Math.PI / 3 + now / 4000.0;
                        Vector3f ra = new Vector3f(a).mul((float) Math.cos(an)).add(new Vector3f(b).mul((float) Math.sin(an)));
                        Vector3f rb = new Vector3f(a).mul((float) -Math.sin(an)).add(new Vector3f(b).mul((float) Math.cos(an)));
                        double len = (half + 1.2) * rl * (0.6 + 0.4 * hs(i * 17L + cur.n));
                        stretch(v, ra, rb, x + ra.x * len, y + ra.y * len, z + ra.z * len, len, 0.05 * k, EffectBatch.ca(Rows.cv(gi("gc", 0x01A2B3)), 0.25f * gs * e[0]));
                    }
                }
            }
            text(tr, cur.s.substring(0, n), x, y, z, a, b, k, EffectBatch.ca(col, e[0]), 0, ly, cur.n);
            if (gi("an", 6) == 6) {
                float sg = sung(cur);
                if (gi("pg", 1) == 1) {
                    class_4588 v = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.edg));
                    double py = -0.2 * k;
                    double len = half * 2 * sg;
                    stretch(v, a, b, x - a.x * (half - len / 2) + b.x * py, y - a.y * (half - len / 2) + b.y * py,
                            z - a.z * (half - len / 2) + b.z * py, len / 2, 0.015 * k, EffectBatch.ca(col, 0.8f * e[0]));
                }
                if (gi("sk", 1) == 1) {
                    class_4588 v = EffectBatch.BS.method_73477(class_12249.method_76005());
                    for (int i = 0; i < 8; i++) {
                        float h1 = hs(cur.n * 97L + i), h2 = hs(cur.n * 53L + i * 7);
                        double t = ((now - cur.shown) / 1000.0 + h1 * 3) % 3 / 3;
                        double sx = (h1 - 0.5) * half * 2.4, sy = (h2 - 0.5) * 0.6 * k + t * 0.8 * k;
                        Trails.star(v, a, b, x + a.x * sx + b.x * sy, y + a.y * sx + b.y * sy, z + a.z * sx + b.z * sy,
                                0.08f * k, col, (float) (1 - t) * e[0], h2 * 6 + t * 3);
                    }
                }
            }
        }
        EffectBatch.end();
    }

    // A quad along a for hw each way and b for hh each way, filled with the bound texture.
    static void stretch(class_4588 v, Vector3f a, Vector3f b, double x, double y, double z, double hw, double hh, int c) {
        double[][] p = new double[4][];
        double[][] k = {{-hw, -hh}, {-hw, hh}, {hw, hh}, {hw, -hh}};
        for (int i = 0; i < 4; i++)
            p[i] = new double[]{x + a.x * k[i][0] + b.x * k[i][1], y + a.y * k[i][0] + b.y * k[i][1], z + a.z * k[i][0] + b.z * k[i][1]};
        Vector3f n = a.cross(b, new Vector3f());
        EffectBatch.quad(v, p, c, n.x, n.y, n.z);
    }

    // World text centred at (x, y, z) in the plane of a (right) and b (up); with a spread the
    // letters fly apart (shatter).
    static void text(class_327 tr, String s, double x, double y, double z, Vector3f a, Vector3f b, float k,
                     int c, float spread, class_327.class_6415 ly, int seed) {
        if (s.isEmpty() || c >>> 24 < 4) return;
        Vector3f n = a.cross(b, new Vector3f());
        float sc = 0.025f * k;
        boolean sh = gi("sh", 1) == 1;
        int bg = gi("ol", 0) == 1 ? 0x66000000 : 0;
        float x0 = -tr.method_1727(s) / 2f;
        if (spread <= 0) {
            Matrix4f mt = new Matrix4f().translate((float) x, (float) y, (float) z)
                    .mul(new Matrix4f(a.x, a.y, a.z, 0, b.x, b.y, b.z, 0, n.x, n.y, n.z, 0, 0, 0, 0, 1))
                    .scale(sc, -sc, sc);
            tr.method_27521(s, x0, -4, c, sh, mt, EffectBatch.BS, ly, bg, EffectBatch.FULL_LIGHT);
            return;
        }
        // Each letter drifts off along its own direction.
        float cx = x0;
        for (int i = 0; i < s.length(); i++) {
            String ch = s.substring(i, i + 1);
            float dx = (hs(seed * 131L + i) - 0.5f) * 120 * spread, dy = (hs(seed * 71L + i) - 0.7f) * 120 * spread;
            Matrix4f mt = new Matrix4f().translate((float) x, (float) y, (float) z)
                    .mul(new Matrix4f(a.x, a.y, a.z, 0, b.x, b.y, b.z, 0, n.x, n.y, n.z, 0, 0, 0, 0, 1))
                    .scale(sc, -sc, sc);
            tr.method_27521(ch, cx + dx, -4 + dy, c, sh, mt, EffectBatch.BS, ly, bg, EffectBatch.FULL_LIGHT);
            cx += tr.method_1727(ch);
        }
    }
}

/*
 * renders the fire glow as a post pass over an emissive mask. begin opens a frame only when the
 * config is live, some kind is enabled and Gpu.frame() agrees. Callers then ask want or kinds
 * before drawing into the mask, and call touch once they did. hand (unless the hand glows) and end
 * flush: the mask is shrunk by halves, the smallest copy is blurred across then down, and the
 * result is merged onto the screen. Flags, textures, pipelines and buffers are static and shared,
 * so calls go begin, draws, hand, end on one frame at a time.
 */
package hits.fire;

/**
 * the glow. only emissive stuff lands on a mask, so only real fire shines, then the shader does the rest
 */
public final class Bloom {
    /**
     * glow radius scale for a 1080 pixel tall screen. merge multiplies each layer radius by
     * SPREAD*h/1080, so radius 3 at 1440 tall gives 3*8 = 24 pixels.
     */
    private static final float SPREAD = 6f;
    /**
     * caps the halvings. passes 0..3 feed the shrink steps and 4 and 5 the two blur steps, which
     * only works while this stays at most 4.
     */
    private static final int LEVELS = 4;

    /**
     * open means begin accepted this frame, used means something landed in the mask since the last
     * flush.
     */
    private static boolean open;
    private static boolean used;
    /**
     * down[i] is the screen size shifted right by i+1, at least 1 pixel.
     */
    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    /**
     * same size as the last level used, it takes the horizontal blur before the vertical pass
     * writes back into that level.
     */
    private static Gpu.Tex spare;
    /**
     * the screen size the textures were made for, a change throws all of them away.
     */
    private static int width;
    private static int height;
    private static Gpu.Pipe shrink;
    private static Gpu.Pipe blur;
    private static Gpu.Pipe merger;
    private static Gpu.Buf[] passes;
    private static Gpu.Buf merge;

    private Bloom() {
    }

    /**
     * call once per frame, decides if theres anything to draw
     */
    public static void begin() {
        // a frame that draws nothing keeps used false, so flush skips the merge.
        used = false;
        Config c = Config.get();
        open = c.live() && c.any() && Gpu.frame();
        if (open) Gpu.clearMask();
    }

    /**
     * want to draw this kind of thing into the mask
     */
    public static boolean want(int what) {
        // a closed frame answers no for every kind, as does any time Gpu.redirected() is true.
        if (!open || Gpu.redirected()) return false;
        Config c = Config.get();
        return switch (what) {
            case Fires.FIRE -> c.blocks;
            case Fires.CAMP -> c.camps;
            case Fires.TORCH -> c.torches;
            case Fires.MOB -> c.mobs;
            case Fires.SCREEN -> c.overlay || c.recolor;
            default -> false;
        };
    }

    /**
     * bits for what kinds are worth enabling this frame
     */
    public static int kinds() {
        // one bit per kind at 1 << kind, the same test Fires.near does. blocks and camps on gives
        // 2 | 4 = 6. mobs and the screen are never part of it.
        int k = 0;
        if (want(Fires.FIRE)) k |= 1 << Fires.FIRE;
        if (want(Fires.CAMP)) k |= 1 << Fires.CAMP;
        if (want(Fires.TORCH)) k |= 1 << Fires.TORCH;
        return k;
    }

    /**
     * we drew something, merge at the end
     */
    public static void touch() {
        used = true;
    }

    /**
     * before the hand, unless the hand glows too: merge what the world drew, then reset the mask
     */
    public static void hand() {
        // with a glowing hand the mask keeps filling and everything merges once at end.
        if (Config.get().hand) return;
        // the clear only follows a real flush, so the world's glow is not merged a second time
        // with the hand's.
        if (flush()) Gpu.clearMask();
    }

    public static void end() {
        flush();
        open = false;
    }

    private static boolean flush() {
        // used resets even when nothing runs, so a stale touch can't leak into the next flush.
        boolean run = open && used;
        used = false;
        if (!run) return false;
        Config c = Config.get();
        Look look = Look.of(c, Glow.seconds());
        // a dark look skips the passes but still reports true, so hand clears the mask anyway.
        if (look.dark()) return true;
        merge(c, look);
        return true;
    }

    private static void merge(Config c, Look look) {
        setup();
        Gpu.Tex screen = Gpu.screen();
        Gpu.Tex mask = Gpu.mask();
        int w = screen.width();
        int h = screen.height();
        float k = SPREAD * h / 1080f;
        // a dead layer, or a tiny radius, falls back to 0.05 so the later divisions stay positive.
        float sf = c.fire.live() ? Math.max(0.05f, c.fire.radius * k) : 0.05f;
        float ss = c.soul.live() ? Math.max(0.05f, c.soul.radius * k) : 0.05f;
        float top = Math.max(sf, ss);

        // starts at 1 halving (2 when fast) and adds more while the widest radius left over is
        // above 12 pixels. top 60: 30 > 12, 15 > 12, 7.5 stops, so 3 levels.
        int levels = c.fast ? 2 : 1;
        while (levels < LEVELS && top / (1 << levels) > 12f) levels++;

        size(w, h, levels);

        Gpu.Tex src = mask;
        int sw = w;
        int sh = h;
        // each step sends the source texel size, then halves sw and sh, so after the loop they
        // match the last level and spare.
        for (int i = 0; i < levels; i++) {
            Gpu.write(passes[i], 1f / sw, 1f / sh, 0f, 0f, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", passes[i], src, null);
            src = down[i];
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }

        float d = 1 << levels;
        // radii measured in last-level pixels. taps is three per pixel rounded up, capped at 96,
        // so 7.5 gives 23.
        float fs = sf / d;
        float so = ss / d;
        float taps = (float) Math.min(96.0, Math.ceil(Math.max(fs, so) * 3.0f));

        Gpu.Tex last = down[levels - 1];
        Gpu.write(passes[4], 1f / sw, 0f, 0f, 0f, fs, so, taps, 0f);
        Gpu.draw(blur, spare, "Pass", passes[4], last, null);

        Gpu.write(passes[5], 0f, 1f / sh, 0f, 0f, fs, so, taps, 0f);
        Gpu.draw(blur, last, "Pass", passes[5], spare, null);

        // Halo.merge fills the merge buffer, then the blurred level and the raw mask are combined
        // onto the screen.
        Halo.merge(merge, look, w, h, 9f);
        Gpu.draw(merger, screen, "Merge", merge, last, mask);
    }

    private static void setup() {
        // pipelines and buffers are made once on the first merge and kept.
        if (shrink != null) return;
        shrink = Gpu.post("down", "Pass", 0, false);
        blur = Gpu.post("blur", "Pass", 0, false);
        merger = Gpu.post("merge", "Merge", 1, true);
        passes = new Gpu.Buf[6];
        // each pass buffer takes the eight floats Gpu.write sends, 32 bytes.
        for (int i = 0; i < passes.length; i++) passes[i] = Gpu.ubo("fireglow pass " + i, 32);
        merge = Gpu.ubo("fireglow merge", 96);
    }

    private static void size(int w, int h, int levels) {
        if (w != width || h != height) {
            for (int i = 0; i < LEVELS; i++) {
                if (down[i] != null) {
                    down[i].close();
                    down[i] = null;
                }
            }
            if (spare != null) {
                spare.close();
                spare = null;
            }
            width = w;
            height = h;
        }
        // only the levels this frame needs are made, deeper ones stay as they are.
        for (int i = 0; i < levels; i++) {
            if (down[i] == null) {
                down[i] = Gpu.texture("fireglow down " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
            }
        }
        int lw = Math.max(1, w >> levels);
        int lh = Math.max(1, h >> levels);
        // spare follows the level count, so a change from 2 to 3 levels rebuilds it.
        if (spare == null || spare.width() != lw || spare.height() != lh) {
            if (spare != null) spare.close();
            spare = Gpu.texture("fireglow blur", lw, lh);
        }
    }
}

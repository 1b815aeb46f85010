package hits.glow;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.class_811;

/**
 * The glow pass, in two parts:
 * <ul>
 *   <li><b>record</b>: glowing quad lists are {@linkplain #tag tagged} during the
 *       frame, and the first one clears the shared mask.</li>
 *   <li><b>play</b> (once, at {@link #end()}): the mask is downsampled, blurred
 *       and merged over the finished frame.</li>
 * </ul>
 */
public final class Bloom {
    private static final float SPREAD = 6f; // blur radius at 1080p, resolution-scaled
    private static final int LEVELS = 4;    // maximum downsample depth

    // Quad lists tagged this frame, compared by identity.
    private static final Set<List<?>> TAGGED = Collections.newSetFromMap(new IdentityHashMap<>());

    /** While set, only the pop setting decides whether anything glows. */
    public static boolean pop;
    private static boolean open;
    private static boolean used;

    // Chain targets, reused across frames.
    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    private static Gpu.Tex spare;
    private static int width, height;

    // Passes.
    private static Gpu.Pipe shrink, blur, merger;
    private static Gpu.Buf[] passes;
    private static Gpu.Buf merge;

    private Bloom() {
    }

    /** Start a frame; glow is open only if something is enabled and the GPU frame is ready. */
    public static void begin() {
        TAGGED.clear();
        used = false;
        Config c = Config.get();
        open = c.live() && (c.hand || c.world || c.pop) && Gpu.frame();
    }

    /** Should items rendered in this context glow? */
    public static boolean want(class_811 ctx) {
        if (!open || Gpu.redirected()) return false;
        Config c = Config.get();
        // In pop mode the per-context switches are ignored entirely.
        if (pop) return c.pop;
        boolean hand = switch (ctx) {
            case field_4321, field_4322 -> c.hand;
            // These two contexts never glow outside pop mode.
            case field_4317, field_4315 -> false;
            default -> c.world;
        };
        return hand;
    }

    /** Mark a quad list as glowing; the first one in a frame clears the mask. */
    public static void tag(List<?> quads) {
        // Empty lists are never tagged, so they neither clear the mask nor count as use.
        if (quads.isEmpty()) return;
        if (!used) {
            used = true;
            Gpu.clearMask(); // drop the last frame's footprint, ours starts empty
        }
        TAGGED.add(quads);
    }

    /** Was this quad list tagged this frame? */
    public static boolean tagged(List<?> quads) {
        return !TAGGED.isEmpty() && TAGGED.contains(quads);
    }

    /** Close the frame and, if anything was tagged, blur the mask and merge it over the screen. */
    public static void end() {
        // All frame state is reset before the early return, so a skipped frame never leaks tags or
        // an open flag into the next one.
        boolean run = open && used;
        open = false;
        used = false;
        TAGGED.clear();
        if (!run) return;

        Config c = Config.get();
        Look look = Look.of(c, Glow.seconds());
        if (look.dark()) return;

        setup();
        Gpu.Tex screen = Gpu.screen();
        Gpu.Tex mask = Gpu.mask();
        int w = screen.width(), h = screen.height();
        // The radius is scaled by screen height, e.g. at 2160 rows k = 6 * 2 = 12.
        float k = SPREAD * h / 1080f;
        // A disabled layer still gets a small positive radius, so the blur never sees zero.
        float sb = c.body.live() ? Math.max(0.05f, c.body.radius * k) : 0.05f;
        float se = c.eyes.live() ? Math.max(0.05f, c.eyes.radius * k) : 0.05f;
        // Downsample further while the blur radius at that level stays large.
        float top = Math.max(sb, se);
        // Fast mode starts one level deeper, trading detail for fewer blur taps.
        int levels = c.fast ? 2 : 1;
        while (levels < LEVELS && top / (1 << levels) > 12f) levels++;
        size(w, h, levels);

        Gpu.Tex src = mask;
        int sw = w, sh = h;
        for (int i = 0; i < levels; i++) {
            Gpu.write(passes[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", passes[i], src, null);
            src = down[i];
            // This tracks the size that size() gave the next level, floored at 1.
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }
        // Separable blur: horizontal into spare, vertical back into the last level.
        float d = 1 << levels;
        float bs = sb / d, es = se / d;
        // The tap count covers about three radii, capped at 96, e.g. a radius of 4.5 gives 14
        // taps.
        float taps = (float) Math.min(96, Math.ceil(Math.max(bs, es) * 3f));
        Gpu.Tex last = down[levels - 1];
        // Buffers 4 and 5 are reserved for the two blur directions; 0-3 belong to the downsample
        // levels.
        Gpu.write(passes[4], 1f / sw, 0, 0, 0, bs, es, taps, 0);
        Gpu.draw(blur, spare, "Pass", passes[4], last, null);
        Gpu.write(passes[5], 0, 1f / sh, 0, 0, bs, es, taps, 0);
        Gpu.draw(blur, last, "Pass", passes[5], spare, null);

        Halo.merge(merge, look, w, h, 9f);
        // The result ends up in the last downsample level, which is what the merge reads.
        Gpu.draw(merger, screen, "Merge", merge, last, mask);
    }

    private static void setup() {
        // shrink serves as the guard for every lazily built pipe and buffer.
        if (shrink != null) return;
        shrink = Gpu.post("down", "Pass", 0, false);
        blur = Gpu.post("blur", "Pass", 0, false);
        merger = Gpu.post("merge", "Merge", 1, true);

        passes = new Gpu.Buf[6];
        for (int i = 0; i < passes.length; i++) passes[i] = Gpu.ubo("zalvinex pass " + i, 32);
        merge = Gpu.ubo("zalvinex merge", 80);
    }

    private static void size(int w, int h, int levels) {
        // A resolution change frees every level; only the levels this frame needs are rebuilt
        // below.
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
        for (int i = 0; i < levels; i++) {
            if (down[i] == null) down[i] = Gpu.texture("zalvinex down " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        int lw = Math.max(1, w >> levels), lh = Math.max(1, h >> levels);
        // spare depends on the level count as well as the screen size, so it is checked every
        // frame.
        if (spare == null || spare.width() != lw || spare.height() != lh) {
            if (spare != null) spare.close();
            spare = Gpu.texture("zalvinex blur", lw, lh);
        }
    }
}

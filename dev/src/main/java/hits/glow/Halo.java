package hits.glow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Baked glow halos for GUI items: the sprite is grabbed onto a padded cell,
 * blurred in two passes and merged back over itself. Results are cached per key
 * and evicted when unused for a while.
 */
public final class Halo {

    private static final float SPREAD = 1.0f;

    /** Frames a cached halo may go unused before it is freed. */
    private static final long TTL = 120;

    /**
     * Keys are compared with equals, so equal keys share one slot.
     */
    private static final Map<Object, Slot> SLOTS = new HashMap<>();

    private static long frame;

    private static Gpu.Pipe grab, blur, merge, blit;
    private static Gpu.Buf grabUbo, blurX, blurY, mergeUbo;

    /**
     * @param view the merged halo texture.
     * @param pad  margin around the 16px sprite, in sprite pixels.
     */
    public record Result(Gpu.Tex view, int pad) {}

    /** One baked halo: three buffers (grab, blur, merge) at the padded size. */
    private static final class Slot {
        final int size;
        final Gpu.Tex a, b, c;
        final Result result;
        /**
         * -1 so the first bake runs even on frame zero.
         */
        long seen, baked = -1;

        Slot(int size, int pad) {
            this.size = size;
            this.a = Gpu.texture("zalvinex halo a", size, size);
            this.b = Gpu.texture("zalvinex halo b", size, size);
            this.c = Gpu.texture("zalvinex halo c", size, size);
            this.result = new Result(c, pad);
        }

        void close() {
            a.close();
            b.close();
            c.close();
        }
    }

    private Halo() {}

    /** Age the cache. Call once per frame before anything bakes. */
    public static void tick() {
        frame++;
        if (SLOTS.isEmpty()) return;
        Iterator<Slot> it = SLOTS.values().iterator();
        while (it.hasNext()) {
            Slot s = it.next();
            // A slot last seen at frame 100 is freed on the tick that reaches 221.
            if (frame - s.seen > TTL) {
                s.close();
                it.remove();
            }
        }
    }

    public static boolean want() {
        Config c = Config.get();
        return c.live() && c.gui;
    }

    /** The pipeline that draws a baked halo. */
    public static Gpu.Pipe pipeline() {
        setup();
        return blit;
    }

    /**
     * Bake the halo for a sprite region of the atlas.
     *
     * @return the halo to draw, or null when there is no light.
     */
    public static Result bake(Gpu.Tex atlas, float u0, float v0, float u1, float v1, Object key) {
        Config c = Config.get();
        Look look = Look.of(c, Glow.seconds());
        if (look.dark()) return null;
        setup();

        int scale = Math.max(1, Gpu.guiScale());
        // A floor of 0.05 keeps the blur radius above zero even for dim or off layers.
        float sb = c.body.live() ? Math.max(0.05f, c.body.radius * SPREAD) : 0.05f;
        float se = c.eyes.live() ? Math.max(0.05f, c.eyes.radius * SPREAD) : 0.05f;
        float top = Math.max(sb, se);

        // Margin sized to the widest glow radius plus a pixel, capped.
        int pad = Math.min(WALL, (int) Math.ceil(top * 3) + 1);
        // Pad 10 at GUI scale 2 gives (16 + 20) * 2 = 72 pixels.
        int size = (16 + 2 * pad) * scale;

        Slot s = SLOTS.get(key);
        // A scale or radius change alters the size, so the old textures are freed and replaced.
        if (s == null || s.size != size) {
            if (s != null) s.close();
            s = new Slot(size, pad);
            SLOTS.put(key, s);
        }
        s.seen = frame;
        // A second request for the same key in one frame reuses the bake.
        if (s.baked == frame) return s.result;
        s.baked = frame;

        // 1. Grab: the sprite onto the padded cell.
        float span = (16f + 2f * pad) / 16f;
        Gpu.write(grabUbo, u0, v0, u1 - u0, v1 - v0, span, pad / 16f, 0f, 0f);
        Gpu.draw(grab, s.a, "Pass", grabUbo, atlas, null);

        // 2. Blur, two one-axis passes, taps capped at 96.
        float bs = sb * scale;
        float es = se * scale;
        // Three taps per unit of the larger scaled radius, at most 96.
        float taps = (float) Math.min(96, Math.ceil(Math.max(bs, es) * 3));

        Gpu.write(blurX, 1f / size, 0f, 0f, 0f, bs, es, taps, 0f);
        // Ping-pong: a to c, then c to b, then merge b and a back into c. Keep this order, since c
        // is overwritten last.
        Gpu.draw(blur, s.c, "Pass", blurX, s.a, null);

        Gpu.write(blurY, 0f, 1f / size, 0f, 0f, bs, es, taps, 0f);
        Gpu.draw(blur, s.b, "Pass", blurY, s.c, null);

        // 3. Merge the sharp sprite back over the blur.
        merge(mergeUbo, look, size, size, 6f);
        Gpu.draw(merge, s.c, "Merge", mergeUbo, s.b, s.a);

        return s.result;
    }

    /** Fill the merge uniform block from a look. */
    static void merge(Gpu.Buf ubo, Look look, float w, float h, float bands) {
        float[] e = look.eye(), b = look.body(), t = look.tint();
        // Field order must match the Merge block.
        Gpu.write(ubo,
                e[0], e[1], e[2], e[3], b[0], b[1], b[2], b[3],
                look.inner(), look.time(), look.shimmer(), Config.get().screen ? 1f : 0f, w, h, bands, 0f,
                t[0], t[1], t[2], t[3]);
    }

    private static void setup() {
        // Builds every pipeline and buffer once, on first use.
        if (grab != null) return;
        grab = Gpu.post("grab", "Pass", Gpu.NONE, false);
        blur = Gpu.post("blur", "Pass", Gpu.NONE, false);
        merge = Gpu.post("merge", "Merge", Gpu.NONE, true);
        blit = Gpu.halo();
        grabUbo = Gpu.ubo("zalvinex halo grab", 32);
        blurX = Gpu.ubo("zalvinex halo x", 32);
        blurY = Gpu.ubo("zalvinex halo y", 32);
        // 80 bytes: twenty floats.
        mergeUbo = Gpu.ubo("zalvinex halo merge", 80);
    }

    /** Largest margin, in sprite pixels. */
    private static final int WALL = 28;
}

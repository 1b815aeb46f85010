package hits.fire;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Soft glow painted over an item in the GUI. For each slot it grabs the item's own sprite, softens it, and dyes it with Fire Glow's color.

public final class Halo {
    private static final float SPREAD = 1.0f;

    // Frames a slot may go unseen before its textures are freed.
    private static final long EVICT_AFTER = 120;

    /**
     * pad is in GUI units on each side of the 16-unit item.
     */
    public record Result(Gpu.Tex view, int pad) {

    }

    private static final Map<Object, Slot> SLOTS = new HashMap<>();
    private static long frame;

    private static Gpu.Pipe grab;  // alpha mask off the sprite
    private static Gpu.Pipe blur;  // one axis of the two-pass blur
    private static Gpu.Pipe merge; // fire + soul from one mask
    private static Gpu.Pipe blit;  // screen-space paint in the GUI

    private static Gpu.Buf grabUbo;
    private static Gpu.Buf blurX;
    private static Gpu.Buf blurY;
    private static Gpu.Buf mergeUbo;

    private Halo() {
    }

    /** Call once per rendered frame. Frees slots that have gone unseen for a while. */
    public static void tick() {
        frame++;
        if (SLOTS.isEmpty()) return;

        Iterator<Slot> it = SLOTS.values().iterator();

        while (it.hasNext()) {
            Slot slot = it.next();

            // Slots unseen for more than EVICT_AFTER ticks release their five textures. Removal
            // goes through the iterator so the loop can continue.
            if (frame - slot.seen > EVICT_AFTER) {
                slot.close();
                it.remove();
            }
        }
    }

    public static boolean want() {
        return Config.get().live();
    }

    public static Gpu.Pipe pipeline() {
        setup();
        return blit;
    }

    // Halo texture for one sprite, baked at most once per rendered frame
    public static Result bake(Gpu.Tex atlas, float u0, float v0, float u1, float v1, Object key, int quality) {
        Config config = Config.get();
        Look look = Look.of(config, Glow.seconds());
        // Null when nothing would show; callers must handle it.
        if (look.dark()) return null;

        setup();

        int scale = Math.max(1, Gpu.guiScale());
        // A floor of 0.05 applies even to an unused layer, so the blur radius is never zero.
        float fire = config.fire.live() ? Math.max(0.05f, config.fire.radius * SPREAD) : 0.05f;
        float soul = config.soul.live() ? Math.max(0.05f, config.soul.radius * SPREAD) : 0.05f;

        float radius = Math.max(fire, soul);
        // Example: radius 3 gives pad 10; at GUI scale 2, low = 36 * 2 = 72, and quality 2 gives
        // size 144. Radius 9 or more hits the cap of 28.
        int pad = Math.min(28, (int) Math.ceil(radius * 3.0f) + 1);
        int low = (16 + 2 * pad) * scale;
        int size = low * Math.max(1, quality);

        Slot slot = SLOTS.get(key);

        // Textures are rebuilt when GUI scale, quality or radius change the sizes.
        if (slot == null || slot.size != size || slot.low != low) {
            if (slot != null) slot.close();
            slot = new Slot(size, low, pad);
            SLOTS.put(key, slot);
        }

        slot.seen = frame;
        // A second call for the same key in one frame returns the first bake, even if its UVs
        // differ.
        if (slot.baked == frame) return slot.result;
        slot.baked = frame;

        // Sprite span relative to the padded square, e.g. pad 10 gives 36 / 16 = 2.25.
        float grow = (16 + 2 * pad) / 16.0f;

        // The sharp mask keeps the item crisp; the small copy feeds the blurs.
        Gpu.write(grabUbo, u0, v0, u1 - u0, v1 - v0, grow, pad / 16f, 0f, 0f);
        Gpu.draw(grab, slot.sharp, "Pass", grabUbo, atlas, null);
        Gpu.draw(grab, slot.small, "Pass", grabUbo, atlas, null);

        // Two separable blur passes in the GUI's pixel units, with a radius per layer.
        float fireBlur = fire * scale;
        float soulBlur = soul * scale;
        // Taps cover three times the larger radius, capped at 96.
        float taps = (float) Math.min(96.0, Math.ceil(Math.max(fireBlur, soulBlur) * 3.0f));
        Gpu.write(blurX, 1.0f / low, 0.0f, 0f, 0f, fireBlur, soulBlur, taps, 0f);
        Gpu.draw(blur, slot.temp, "Pass", blurX, slot.small, null);
        Gpu.write(blurY, 0.0f, 1.0f / low, 0f, 0f, fireBlur, soulBlur, taps, 0f);
        Gpu.draw(blur, slot.soft, "Pass", blurY, slot.temp, null);

        // Combine the soft and sharp masks into the final halo.
        merge(mergeUbo, look, size, size, 6.0f);
        Gpu.draw(merge, slot.out, "Merge", mergeUbo, slot.soft, slot.sharp);

        return slot.result;
    }

    private static final class Slot {
        final int size;
        final int low;
        final Gpu.Tex sharp;  // mask at full resolution
        final Gpu.Tex small;  // mask at blur resolution (blur input)
        final Gpu.Tex temp;   // horizontal blur
        final Gpu.Tex soft;   // blurred mask
        final Gpu.Tex out;    // what the GUI paints
        final Result result;
        long seen;
        /**
         * Starts at -1 so the first bake at frame 0 still runs.
         */
        long baked = -1;

        Slot(int size, int low, int pad) {
            this.size = size;
            this.low = low;
            this.sharp = Gpu.texture("fireglow halo sharp", size, size);
            this.out = Gpu.texture("fireglow halo", size, size);
            this.small = Gpu.texture("fireglow halo small", low, low);
            this.temp = Gpu.texture("fireglow halo temp", low, low);
            this.soft = Gpu.texture("fireglow halo soft", low, low);
            this.result = new Result(out, pad);
        }

        void close() {
            sharp.close();
            out.close();
            small.close();
            temp.close();
            soft.close();
        }
    }

    // Fills the merge uniform block from the current look
    static void merge(final Gpu.Buf ubo, final Look look, final float width, final float height, final float hotOffset) {
        float[] outF = look.fire();
        float[] outS = look.soul();
        float[] mul = look.fireTint();
        float[] muls = look.soulTint();

        Gpu.write(ubo,
                outF[0], outF[1], outF[2], outF[3],
                outS[0], outS[1], outS[2], outS[3],
                look.inner(), look.time(), look.shimmer(), Config.get().screen ? 1 : 0,
                width, height, hotOffset, 0f,
                mul[0], mul[1], mul[2], mul[3],
                muls[0], muls[1], muls[2], muls[3]
        );
    }

    private static void setup() {
        if (grab != null) return;

        grab = Gpu.post("grab", "Pass", Gpu.NONE, false);
        blur = Gpu.post("blur", "Pass", Gpu.NONE, false);
        merge = Gpu.post("merge", "Merge", Gpu.NONE, true);
        blit = Gpu.halo();

        grabUbo = Gpu.ubo("fireglow halo grab", 32);
        blurX = Gpu.ubo("fireglow halo x", 32);
        blurY = Gpu.ubo("fireglow halo y", 32);
        mergeUbo = Gpu.ubo("fireglow halo merge", 96);

    }
}

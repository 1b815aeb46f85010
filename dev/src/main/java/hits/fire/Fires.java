package hits.fire;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteMaps;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayDeque;

/**
 * remembers where the lit blocks are, loaded chunks only, nothing off screen.
 * each chunk maps a packed position to the kind of thing found there.
 */
public final class Fires {
    /**
     * kinds stay nonzero, 0 means nothing. each is a bit index in near() and Bloom.kinds() and is
     * stored as a byte
     */
    public static final int FIRE = 1;
    public static final int CAMP = 2;
    public static final int TORCH = 3;
    public static final int MOB = 4;
    public static final int SCREEN = 5;

    /**
     * only check things inside this
     */
    public static final double RANGE = 64.0;

    /**
     * chunk key(cx, cz) to a map of pack(x, y, z) to kind
     */
    private static final Long2ObjectOpenHashMap<Long2ByteOpenHashMap> CHUNKS = new Long2ObjectOpenHashMap<>();
    private static Object level;

    private static final ArrayDeque<net.minecraft.class_2818> QUEUE = new ArrayDeque<>();
    /**
     * total entries across all chunk maps
     */
    private static int count;

    private Fires() {
    }

    /**
     * what kind of thing is this block, 0 if its not something we look for
     */
    public static int kind(net.minecraft.class_2680 s) {
        net.minecraft.class_2248 b = s.method_26204();
        if (b instanceof net.minecraft.class_4770) return FIRE;
        if (b instanceof net.minecraft.class_3922) return s.method_11654(net.minecraft.class_3922.field_17352) ? CAMP : 0;
        if (b instanceof net.minecraft.class_2527 || b instanceof net.minecraft.class_3749) return TORCH;
        return 0;
    }

    private static boolean lit(net.minecraft.class_2680 s) {
        return kind(s) != 0;
    }

    public static void load(net.minecraft.class_638 world, net.minecraft.class_2818 chunk) {
        // a different world wipes everything before queueing
        if (world != level) {
            clear();
            level = world;
        }
        QUEUE.add(chunk);
    }

    /**
     * scans queued chunks for up to 1.5ms a tick so a world load doesnt freeze
     */
    public static void tick() {
        if (QUEUE.isEmpty()) return;
        long end = System.nanoTime() + 1_500_000L;
        while (!QUEUE.isEmpty() && System.nanoTime() < end) scan(QUEUE.poll());
    }

    /**
     * look through a chunk for any fire
     */
    static void scan(net.minecraft.class_2818 chunk) {
        int bx = chunk.method_12004().method_8326();
        int bz = chunk.method_12004().method_8328();
        // drop first, so a rescan doesnt count blocks twice
        drop(bx >> 4, bz >> 4);
        net.minecraft.class_2826[] sections = chunk.method_12006();
        for (int i = 0; i < sections.length; i++) {
            net.minecraft.class_2826 s = sections[i];
            // skips missing and empty sections and any without a lit state
            if (s == null || s.method_38292() || !s.method_19523(Fires::lit)) continue;
            int by = chunk.method_31604(i) << 4;
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++)
                    for (int x = 0; x < 16; x++) {
                        int k = kind(s.method_12254(x, y, z));
                        if (k != 0) set(bx + x, by + y, bz + z, k);
                    }
        }
    }

    public static void unload(net.minecraft.class_638 world, net.minecraft.class_2818 chunk) {
        if (world != level) return;
        // a chunk unloaded before its scan leaves the queue too
        QUEUE.remove(chunk);
        drop(chunk.method_12004().method_8326() >> 4, chunk.method_12004().method_8328() >> 4);
    }

    /**
     * a block changed, this keeps the map current
     */
    public static void update(net.minecraft.class_638 world, net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        if (world != level) return;
        set(pos.method_10263(), pos.method_10264(), pos.method_10260(), kind(state));
    }

    public static void set(int x, int y, int z, int kind) {
        long ck = key(x >> 4, z >> 4);
        Long2ByteOpenHashMap m = CHUNKS.get(ck);
        if (kind == 0) {
            if (m == null) return;
            // missing keys give 0, so count moves only when an entry really goes
            if (m.remove(pack(x, y, z)) != 0) count--;
            // empty chunk maps are removed, near() skips them
            if (m.isEmpty()) CHUNKS.remove(ck);
            return;
        }
        if (m == null) CHUNKS.put(ck, m = new Long2ByteOpenHashMap());
        // put gives the old kind or 0, so changing a kind leaves count alone
        if (m.put(pack(x, y, z), (byte) kind) == 0) count++;
    }

    public static void drop(int cx, int cz) {
        Long2ByteOpenHashMap m = CHUNKS.remove(key(cx, cz));
        if (m != null) count -= m.size();
    }

    public static void clear() {
        QUEUE.clear();
        CHUNKS.clear();
        count = 0;
        level = null;
    }

    public static int count() {
        return count;
    }

    /**
     * hand the things near a point to a sink, only kinds the sink wants
     */
    public static void near(double x, double y, double z, double range, int kinds, Sink sink) {
        if (kinds == 0 || CHUNKS.isEmpty()) return;
        double r2 = range * range;
        // floor before >> 4 so negatives land right, -0.5 goes to -1, chunk -1
        int x0 = ((int) Math.floor(x - range)) >> 4;
        int x1 = ((int) Math.floor(x + range)) >> 4;
        int z0 = ((int) Math.floor(z - range)) >> 4;
        int z1 = ((int) Math.floor(z + range)) >> 4;
        for (int cx = x0; cx <= x1; cx++) {
            for (int cz = z0; cz <= z1; cz++) {
                Long2ByteOpenHashMap m = CHUNKS.get(key(cx, cz));
                if (m == null) continue;
                for (Long2ByteMap.Entry e : Long2ByteMaps.fastIterable(m)) {
                    int k = e.getByteValue();
                    // same bit layout as Bloom.kinds()
                    if ((kinds & (1 << k)) == 0) continue;
                    long p = e.getLongKey();
                    int px = x(p);
                    int py = y(p);
                    int pz = z(p);
                    // distance measured to the block centre
                    double dx = px + 0.5 - x;
                    double dy = py + 0.5 - y;
                    double dz = pz + 0.5 - z;
                    if (dx * dx + dy * dy + dz * dz <= r2) sink.at(px, py, pz, k);
                }
            }
        }
    }

    static long key(int cx, int cz) {
        // cz masked so a negative cz cant spill into cx
        return (long) cx << 32 | cz & 0xFFFFFFFFL;
    }

    /**
     * x z in 26 bits each, y in 12 bits, the kind is kept as the map value
     */
    static long pack(int x, int y, int z) {
        // x and z hold -33554432..33554431, y -2048..2047. outside that they wrap
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFFL);
    }

    static int x(long p) {
        // arithmetic shift brings back the sign of x
        return (int) (p >> 38);
    }

    static int y(long p) {
        // up then down sign extends the low 12 bits
        return (int) (p << 52 >> 52);
    }

    static int z(long p) {
        // same trick for the 26 bits of z
        return (int) (p << 26 >> 38);
    }

    /**
     * hands a position and a kind out, a functional interface so the search never builds a list
     */
    public interface Sink {
        void at(int x, int y, int z, int kind);
    }
}

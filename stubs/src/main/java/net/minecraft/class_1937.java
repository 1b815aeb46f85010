package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's World: the entities in it. */
public abstract class class_1937 implements class_1920 {
	public static final class_5321<class_1937> field_25179 = class_5321.of(class_2960.method_60656("dimension"), class_2960.method_60656("overworld"));
	public static final class_5321<class_1937> field_25180 = class_5321.of(class_2960.method_60656("dimension"), class_2960.method_60656("the_nether"));
	public static final class_5321<class_1937> field_25181 = class_5321.of(class_2960.method_60656("dimension"), class_2960.method_60656("the_end"));
	public final List<class_1297> entities = new ArrayList<>();
	public final class_5819 field_9229 = class_5819.method_43047();
	/** Which dimension this is, and its type. */
	public class_5321<class_1937> dimensionKey = field_25179;
	public class_2874 dimension = new class_2874(true, false);
	/** Ticks the world has run, and the time of day in ticks. */
	public long time, timeOfDay;
	/** The loaded chunks, by chunk x (high half) and z (low half). */
	protected final Map<Long, class_2818> chunks = new HashMap<>();

	/** The loaded chunks. */
	public java.util.Collection<class_2818> loadedChunks() {
		return chunks.values();
	}

	static long key(int cx, int cz) {
		return (long) cx << 32 | cz & 0xFFFFFFFFL;
	}

	/** The state at the position: air where no chunk is loaded or outside the height. */
	public class_2680 method_8320(class_2338 pos) {
		class_2818 chunk = chunks.get(key(pos.method_10263() >> 4, pos.method_10260() >> 4));
		class_2826 section = chunk == null ? null : chunk.section(pos.method_10264());
		if (section == null) return class_2246.field_10124.method_9564();
		return section.method_12254(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15);
	}

	/** Sets the state in a loaded chunk and tells the listeners; false where no chunk is loaded. */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		class_2818 chunk = chunks.get(key(pos.method_10263() >> 4, pos.method_10260() >> 4));
		class_2826 section = chunk == null ? null : chunk.section(pos.method_10264());
		if (section == null) return false;
		class_2680 was = section.set(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15, state);
		// A chest keeps its block entity; any other block has none.
		if (state.method_27852(class_2246.field_10034)) chunk.method_12214().putIfAbsent(pos, new class_2586(pos));
		else chunk.method_12214().remove(pos);
		if (was != state) method_8413(pos, was, state, flags);
		return true;
	}

	/** A block changed: the listeners (the client's renderer) are told. */
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

	public boolean method_22347(class_2338 pos) {
		return method_8320(pos).method_26215();
	}

	public class_5321<class_1937> method_27983() {
		return dimensionKey;
	}

	public class_2874 method_8597() {
		return dimension;
	}

	public long method_75260() {
		return time;
	}

	public long method_8532() {
		return timeOfDay;
	}

	/** The entities other than except whose boxes meet the box. */
	public List<class_1297> method_8335(class_1297 except, class_238 box) {
		List<class_1297> l = new ArrayList<>();
		for (class_1297 e : entities) if (e != except && e.method_5805() && e.method_5829().method_994(box)) l.add(e);
		return l;
	}

	/** The entities of the class whose boxes meet the box. */
	public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
		List<T> l = new ArrayList<>();
		for (class_1297 e : method_8335(null, box)) if (type.isInstance(e)) l.add(type.cast(e));
		return l;
	}

	/** The first non-air block along the ray, stepping a twentieth of a block; a miss at the end. */
	public class_3965 method_17742(class_3959 ray) {
		class_243 a = ray.method_17750(), b = ray.method_17747();
		double len = Math.sqrt(Math.pow(b.field_1352 - a.field_1352, 2) + Math.pow(b.field_1351 - a.field_1351, 2) + Math.pow(b.field_1350 - a.field_1350, 2));
		int steps = Math.max(1, (int) Math.ceil(len * 20));
		class_2338 last = null;
		for (int i = 0; i <= steps; i++) {
			double t = (double) i / steps;
			class_243 p = new class_243(a.field_1352 + (b.field_1352 - a.field_1352) * t, a.field_1351 + (b.field_1351 - a.field_1351) * t, a.field_1350 + (b.field_1350 - a.field_1350) * t);
			class_2338 bp = new class_2338((int) Math.floor(p.field_1352), (int) Math.floor(p.field_1351), (int) Math.floor(p.field_1350));
			if (!bp.equals(last) && !method_22347(bp)) return new class_3965(p, face(last, bp), bp, false);
			last = bp;
		}
		return class_3965.method_17778(b, class_2350.field_11036, new class_2338((int) Math.floor(b.field_1352), (int) Math.floor(b.field_1351), (int) Math.floor(b.field_1350)));
	}

	/** The face of block to that the ray came in through from block from. */
	private static class_2350 face(class_2338 from, class_2338 to) {
		if (from == null) return class_2350.field_11036;
		for (class_2350 d : class_2350.values()) if (to.method_10093(d).equals(from)) return d;
		return class_2350.field_11036;
	}

	/** Whether this is the client's world. */
	public boolean method_8608() {
		return this instanceof class_638;
	}

	/** How hard it rains, 0 to 1. */
	public float rainGradient;

	public float method_8430(float tickDelta) {
		return rainGradient;
	}

	/** How hard it thunders, 0 to 1 (only while it rains). */
	public float thunderGradient;

	public float method_8478(float tickDelta) {
		return thunderGradient * method_8430(tickDelta);
	}

	/** The biome everywhere in the stand-in world. */
	public class_6880<class_1959> biome = class_6880.of("minecraft:plains", new class_1959(true));

	public class_6880<class_1959> method_23753(class_2338 pos) {
		return biome;
	}

	/** The y just above the highest block of the column (the bottom, -64, in an empty one). */
	public int method_8624(class_2902.class_2903 type, int x, int z) {
		for (int y = 319; y >= -64; y--) if (!method_22347(new class_2338(x, y, z))) return y + 1;
		return -64;
	}

	/** The section y of the lowest section: the world starts at y -64. */
	public int method_32891() {
		return -4;
	}

	public Iterable<class_1297> method_18112() {
		return List.copyOf(entities);
	}

	/** The entity with the number, or null. */
	public class_1297 method_8469(int id) {
		for (class_1297 e : entities) if (e.method_5628() == id) return e;
		return null;
	}
}

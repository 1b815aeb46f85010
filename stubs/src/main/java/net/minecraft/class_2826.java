package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

/** Stand-in for Minecraft's ChunkSection: the block states of a 16x16x16 cube, air where none was set. */
public class class_2826 {
	private final class_2680[] states = new class_2680[16 * 16 * 16];

	public class_2826() {
		Arrays.fill(states, class_2246.field_10124.method_9564());
	}

	public class_2680 method_12254(int x, int y, int z) {
		return states[(y << 8) | (z << 4) | x];
	}

	/** Sets the state at x, y, z (0..15 each) and gives the one it replaces. */
	public class_2680 set(int x, int y, int z, class_2680 state) {
		int i = (y << 8) | (z << 4) | x;
		class_2680 was = states[i];
		states[i] = state;
		return was;
	}

	/** Whether it holds only air. */
	public boolean method_38292() {
		for (class_2680 s : states) if (s.method_26204() != class_2246.field_10124) return false;
		return true;
	}

	/** Whether any state in it matches. */
	public boolean method_19523(Predicate<class_2680> test) {
		for (class_2680 s : states) if (test.test(s)) return true;
		return false;
	}
}

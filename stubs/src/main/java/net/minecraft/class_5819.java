package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's Random: a seedable source of random numbers. */
public interface class_5819 {
	/**
	 * Backed by java.util.Random, while the game's create gives a Xoroshiro128++ source, so seeded
	 * sequences differ.
	 */
	static class_5819 method_43047() {
		return new Local(new Random());
	}

	void method_43052(long seed);

	int method_43048(int bound);

	double method_43058();

	/** Stand-in for LocalRandom. */
	final class Local implements class_5819 {
		private final Random random;

		Local(Random random) {
			this.random = random;
		}

		@Override public void method_43052(long seed) {
			random.setSeed(seed);
		}

		@Override public int method_43048(int bound) {
			return random.nextInt(bound);
		}

		@Override public double method_43058() {
			return random.nextDouble();
		}
	}
}

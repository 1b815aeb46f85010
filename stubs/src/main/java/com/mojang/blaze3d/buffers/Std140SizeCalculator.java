package com.mojang.blaze3d.buffers;

/** Stand-in for blaze3d's Std140SizeCalculator: adds up a uniform block's size under std140 layout. */
public class Std140SizeCalculator {
	private int size;

	private Std140SizeCalculator align(int a) {
		size = (size + a - 1) / a * a;
		return this;
	}

	public Std140SizeCalculator putMat4f() {
		align(16).size += 64;
		return this;
	}

	public Std140SizeCalculator putVec4() {
		align(16).size += 16;
		return this;
	}

	public int get() {
		return size;
	}
}

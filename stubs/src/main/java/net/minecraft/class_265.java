package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's VoxelShape: a block's shape as the boxes it is made of. */
public class class_265 {
	private final List<class_238> boxes;

	public class_265(List<class_238> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean method_1110() {
		return boxes.isEmpty();
	}

	public List<class_238> method_1090() {
		return boxes;
	}

	/** The box around every part; fails on an empty shape, as the game does. */
	public class_238 method_1107() {
		if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
		class_238 u = boxes.get(0);
		for (class_238 b : boxes) u = u.method_991(b);
		return u;
	}

	/** The highest coordinate along the axis, or negative infinity when empty. */
	public double method_1105(class_2350.class_2351 axis) {
		double m = Double.NEGATIVE_INFINITY;
		for (class_238 b : boxes) m = Math.max(m, switch (axis) {
			case field_11048 -> b.field_1320;
			case field_11052 -> b.field_1325;
			case field_11051 -> b.field_1324;
		});
		return m;
	}
}

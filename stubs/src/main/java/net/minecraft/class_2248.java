package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's Block: its default state, and whether it hides the faces next to it. */
public class class_2248 {
	final boolean opaque;
	private final class_2680 state;

	public class_2248() {
		this(true, Map.of());
	}

	/** A block that is or is not a full opaque cube, with its default property values. */
	protected class_2248(boolean opaque, Map<class_2769<?>, Comparable<?>> defaults) {
		this.opaque = opaque;
		this.state = new class_2680(this, defaults);
	}

	public final class_2680 method_9564() {
		return state;
	}

	/** Whether the face of state towards side is drawn: it is unless the neighbour is opaque. */
	public static boolean method_9607(class_2680 state, class_2680 neighbor, class_2350 side) {
		return !neighbor.method_26204().opaque;
	}

	@Override public String toString() {
		return "Block{" + getClass().getSimpleName() + "}";
	}
}

package net.minecraft;

/** Stand-in for Minecraft's PlayerEntityModel: a player's model parts, with wide or slim arms. */
public class class_591 {
	private final class_630 root;
	public final class_630 field_3398, field_3391, field_3401, field_27433, field_3392, field_3397;

	/** The parts are the root's children: head, body, right arm, left arm, right leg, left leg. */
	public class_591(class_630 root, boolean thinArms) {
		this.root = root;
		field_3398 = root.children.get(0);
		field_3391 = root.children.get(1);
		field_3401 = root.children.get(2);
		field_27433 = root.children.get(3);
		field_3392 = root.children.get(4);
		field_3397 = root.children.get(5);
	}

	public class_630 method_63512() {
		return root;
	}
}

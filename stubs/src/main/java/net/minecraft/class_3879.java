package net.minecraft;

/** Stand-in for Minecraft's Model: an entity's model, a tree of parts from its root. */
public class class_3879<S> {
	protected final class_630 root;

	public class_3879(class_630 root) {
		this.root = root;
	}

	/** Writes the model's vertices, placed by the pose, with the light, overlay and colour. */
	public void method_62100(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
		root.render(matrices, vertices, light, overlay, color);
	}
}

package net.minecraft;

/** Stand-in for Minecraft's OutlineVertexConsumerProvider: the vertices of entity outlines (the glowing effect). */
public class class_4618 implements class_4597 {
	private final class_4597.class_4598 buffers = new class_4597.class_4598();

	@Override public class_4588 method_73477(class_1921 layer) {
		return buffers.method_73477(layer);
	}
}

package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRenderDispatcher: makes each block entity's render state for a frame, and submits its model. */
public class class_824 {
	/** A chest's box, in sixteenths of a block, and its texture. */
	private final class_3879<class_11954> chest;
	private final class_2960 texture = class_2960.method_60656("textures/entity/chest/normal.png");

	public class_824() {
		class_630 root = new class_630();
		root.cuboids.add(new class_630.class_628(1, 0, 1, 15, 14, 15));
		chest = new class_3879<>(root);
	}

	/** The block entity's render state for the frame. */
	@SuppressWarnings("unchecked")
	public <E extends class_2586, S extends class_11954> S method_74348(E blockEntity, float tickDelta, class_11683.class_11792 crumblingOverlay) {
		class_11954 s = new class_11954();
		s.pos = blockEntity.method_11016();
		return (S) s;
	}

	/** Submits the block entity's model at x, y, z from the camera. */
	public void render(class_11954 state, double x, double y, double z, class_4587 pose, class_11661 storage) {
		pose.method_22903();
		pose.method_22904(x, y, z);
		storage.submitModel(pose, chest, state, class_12249.method_75994(texture), 15 << 20, class_4608.field_21444, -1);
		pose.method_22909();
	}
}

package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRenderDispatcher: makes each block entity's render state for a frame. */
public class class_824 {
	/** The block entity's render state for the frame. */
	@SuppressWarnings("unchecked")
	public <E extends class_2586, S extends class_11954> S method_74348(E blockEntity, float tickDelta, class_11683.class_11792 crumblingOverlay) {
		class_11954 s = new class_11954();
		s.pos = blockEntity.method_11016();
		return (S) s;
	}
}

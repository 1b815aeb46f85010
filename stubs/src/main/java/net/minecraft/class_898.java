package net.minecraft;

/** Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity. */
public class class_898 {
	private final class_897<class_1297, class_10017> renderer = new class_897<>(class_10017::new);

	public class_897<class_1297, class_10017> method_3953(class_1297 entity) {
		return renderer;
	}

	/** Whether the entity is drawn from the camera at x, y, z: whether its box is in view. */
	public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
		class_238 b = entity.method_5829();
		return frustum.method_23093(new class_238(b.field_1323 - x, b.field_1322 - y, b.field_1321 - z, b.field_1320 - x, b.field_1325 - y, b.field_1324 - z));
	}

	/** The renderer that draws a render state. */
	public class_897<?, ?> method_68832(class_10017 state) {
		return renderer;
	}

	/** The entity's render state for the frame, filled by its renderer. */
	public <E extends class_1297> class_10017 method_72977(E entity, float tickDelta) {
		return method_3953(entity).method_62425(entity, tickDelta);
	}
}

package net.minecraft;

/** Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity. */
public class class_898 {
	private final class_897<class_1297, class_10017> renderer = new class_897<>(class_10017::new);

	public class_897<class_1297, class_10017> method_3953(class_1297 entity) {
		return renderer;
	}
}

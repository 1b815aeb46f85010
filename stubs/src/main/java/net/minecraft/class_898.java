package net.minecraft;

/** Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity. */
public class class_898 {
	private static final class_2960 SHADOW = class_2960.method_60656("textures/misc/shadow.png");
	private final class_897<class_1297, class_10017> renderer = new class_897<>(class_10017::new);
	/** Players and other living entities: a biped model, two blocks tall, each with its texture. */
	private final class_922<class_1309, class_10042> players = new class_922<>(class_10042::new, new class_3879<>(biped()), class_2960.method_60656("textures/entity/player/wide/steve.png"));
	private final class_922<class_1309, class_10042> living = new class_922<>(class_10042::new, new class_3879<>(biped()), class_2960.method_60656("textures/entity/zombie/zombie.png"));

	/** Legs, body, arms and head, in sixteenths of a block from the feet up. */
	private static class_630 biped() {
		class_630 root = new class_630();
		root.cuboids.add(new class_630.class_628(-4, 0, -2, 0, 12, 2));
		root.cuboids.add(new class_630.class_628(0, 0, -2, 4, 12, 2));
		root.cuboids.add(new class_630.class_628(-4, 12, -2, 4, 24, 2));
		root.cuboids.add(new class_630.class_628(-8, 12, -2, -4, 24, 2));
		root.cuboids.add(new class_630.class_628(4, 12, -2, 8, 24, 2));
		root.cuboids.add(new class_630.class_628(-4, 24, -4, 4, 32, 4));
		return root;
	}

	/** The entity's renderer: the living one for living entities (players their own), else the plain one. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public class_897<class_1297, class_10017> method_3953(class_1297 entity) {
		if (entity instanceof class_1657) return (class_897) players;
		if (entity instanceof class_1309) return (class_897) living;
		return renderer;
	}

	/** Whether the entity is drawn from the camera at x, y, z: whether its box is in view. */
	public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
		class_238 b = entity.method_5829();
		return frustum.method_23093(new class_238(b.field_1323 - x, b.field_1322 - y, b.field_1321 - z, b.field_1320 - x, b.field_1325 - y, b.field_1324 - z));
	}

	/** The renderer that draws a render state. */
	public class_897<?, ?> method_68832(class_10017 state) {
		if (state instanceof class_10042) return state.field_58171 == class_1299.field_6097 ? players : living;
		return renderer;
	}

	/** Submits the entity drawn from its render state, at x, y, z from the camera. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void render(class_10017 state, double x, double y, double z, class_4587 pose, class_11661 storage) {
		pose.method_22903();
		pose.method_22904(x, y, z);
		((class_897) method_68832(state)).submit(state, pose, storage);
		// Its shadow on the ground, when shadows are on and its renderer gives it a radius.
		float r = ((class_897) method_68832(state)).method_55831(state);
		if (r > 0 && class_310.method_1551().field_1690.method_42435().method_41753())
			storage.method_73483(pose, class_12249.method_75978(SHADOW), (p, v) -> {
				v.method_56824(p, -r, 0, -r).method_22913(0, 0).method_39415(0x80FFFFFF);
				v.method_56824(p, -r, 0, r).method_22913(0, 1).method_39415(0x80FFFFFF);
				v.method_56824(p, r, 0, r).method_22913(1, 1).method_39415(0x80FFFFFF);
				v.method_56824(p, r, 0, -r).method_22913(1, 0).method_39415(0x80FFFFFF);
			});
		pose.method_22909();
	}

	/** The entity's render state for the frame, filled by its renderer. */
	public <E extends class_1297> class_10017 method_72977(E entity, float tickDelta) {
		return method_3953(entity).method_62425(entity, tickDelta);
	}
}

package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's LivingEntityRenderer: fills a living entity's render state, the hurt flash with it, and submits its model. */
public class class_922<T extends class_1309, S extends class_10042> extends class_897<T, S> {
	/** The model and the texture it is drawn with; none for a renderer made without them. */
	private final class_3879<S> model;
	private final class_2960 texture;

	public class_922(Supplier<S> create) {
		this(create, null, null);
	}

	public class_922(Supplier<S> create, class_3879<S> model, class_2960 texture) {
		super(create);
		this.model = model;
		this.texture = texture;
	}

	@Override public S method_62425(T entity, float tickDelta) {
		S state = super.method_62425(entity, tickDelta);
		// A worn armour piece (an item named <material>_<piece>) is drawn from its material's texture.
		for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
			String path = entity.method_6118(slot).method_7909().id().method_12832();
			if (path.matches(".+_(helmet|chestplate|leggings|boots)"))
				state.armor.add(class_2960.method_60656("textures/entity/equipment/humanoid/" + path.substring(0, path.lastIndexOf('_')) + ".png"));
		}
		method_62355(entity, state, tickDelta);
		return state;
	}

	/** Fills what only a living entity has: whether it is hurt, and its type (the stand-in names only the player's). */
	public void method_62355(T entity, S state, float tickDelta) {
		state.field_53460 = entity.field_6235 > 0;
		state.field_58171 = entity instanceof class_1657 ? class_1299.field_6097 : null;
	}

	/** Submits the model, cut out from its texture, with the overlay row of the red hurt tint (3) while hurt, else the clear one (10). */
	@Override public void submit(S state, class_4587 pose, class_11661 storage) {
		if (model == null) return;
		storage.submitModel(pose, model, state, class_12249.method_75994(texture), state.field_61820, class_4608.method_23625(0, state.field_53460 ? 3 : 10), -1);
		// Armour takes no hurt tint.
		for (class_2960 t : state.armor) storage.submitModel(pose, model, state, class_12249.armor(t), state.field_61820, class_4608.field_21444, -1);
	}
}

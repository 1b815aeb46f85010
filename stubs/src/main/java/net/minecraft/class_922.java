package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's LivingEntityRenderer: fills a living entity's render state, the hurt flash with it. */
public class class_922<T extends class_1309, S extends class_10042> extends class_897<T, S> {
	public class_922(Supplier<S> create) {
		super(create);
	}

	@Override public S method_62425(T entity, float tickDelta) {
		S state = super.method_62425(entity, tickDelta);
		method_62355(entity, state, tickDelta);
		return state;
	}

	/** Fills what only a living entity has: whether it is hurt, and its type (the stand-in names only the player's). */
	public void method_62355(T entity, S state, float tickDelta) {
		state.field_53460 = entity.field_6235 > 0;
		state.field_58171 = entity instanceof class_1657 ? class_1299.field_6097 : null;
	}
}

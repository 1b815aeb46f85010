package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer: it fills an entity's render state. */
public class class_897<T extends class_1297, S extends class_10017> {
	private final java.util.function.Supplier<S> create;

	class_897(java.util.function.Supplier<S> create) {
		this.create = create;
	}

	public S method_62425(T entity, float tickDelta) {
		S s = create.get();
		s.field_53325 = entity.method_23317();
		s.field_53326 = entity.method_23318();
		s.field_53327 = entity.method_23321();
		s.field_53330 = entity instanceof class_1303 ? 0.5f : 2f;
		return s;
	}

	/** Submits what draws the entity, placed by the pose; the plain renderer has no model, so nothing. */
	public void submit(S state, class_4587 pose, class_11661 storage) {}

	/** The radius of the shadow under the entity, in blocks. */
	protected float field_4673 = 0.5F;

	protected float method_55831(S state) {
		return field_4673;
	}
}

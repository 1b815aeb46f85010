package net.minecraft;

/** Stand-in for Minecraft's SelectWorldScreen: the single-player worlds; closing goes back to the parent. */
public class class_526 extends class_437 {
	protected final class_437 field_3218;

	public class_526(class_437 parent) {
		super(class_2561.method_43471("selectWorld.title"));
		this.field_3218 = parent;
	}

	@Override protected void method_25426() {
		method_37063(new class_528(field_22787, field_22789, field_22790 - 112, 48));
	}

	@Override public void method_25419() {
		field_22787.method_1507(field_3218);
	}
}

package net.minecraft;

/** Stand-in for Minecraft's MultiplayerScreen: the saved servers, loaded when it opens; closing goes back to the parent. */
public class class_500 extends class_437 {
	protected final class_437 field_3049;
	private class_641 field_3040;

	public class_500(class_437 parent) {
		super(class_2561.method_43471("multiplayer.title"));
		this.field_3049 = parent;
	}

	@Override protected void method_25426() {
		if (field_3040 == null) {
			field_3040 = new class_641(field_22787);
			field_3040.method_2981();
		}
	}

	@Override public void method_25419() {
		field_22787.method_1507(field_3049);
	}
}

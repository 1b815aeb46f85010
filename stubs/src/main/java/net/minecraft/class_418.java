package net.minecraft;

/** Stand-in for Minecraft's DeathScreen: shown when the player dies, with the death message. */
public class class_418 extends class_437 {
	private final class_2561 message;
	private final boolean isHardcore;

	public class_418(class_2561 message, boolean isHardcore) {
		super(class_2561.method_43471(isHardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
		this.message = message;
		this.isHardcore = isHardcore;
	}

	/**
	 * No score line is drawn and this class adds no respawn or title-screen buttons, both of which
	 * the game's DeathScreen has.
	 */
	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, field_22785, field_22789 / 2, 30, 0xFFFFFFFF);
		if (message != null) context.method_27534(field_22793, message, field_22789 / 2, 85, 0xFFFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}

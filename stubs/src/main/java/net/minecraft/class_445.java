package net.minecraft;

/**
 * Stand-in for Minecraft's CreditsScreen: the end poem and the credits scrolling up below the
 * game's logo; closing it runs the action it was given. Their lines are the game's files, which are
 * not shipped, so the logo scrolls up alone.
 */
public class class_445 extends class_437 {
	private final class_8020 logo = new class_8020();
	private final Runnable finishAction;
	/** How far it has scrolled, in pixels. */
	private float time;

	public class_445(boolean endCredits, Runnable finishAction) {
		super(class_2561.method_43473());
		this.finishAction = finishAction;
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		time += delta * 0.5F;
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_51448().pushMatrix();
		context.method_51448().translate(0, -time);
		logo.method_48210(context, field_22789, 1.0F, field_22790 + 50);
		context.method_51448().popMatrix();
	}

	@Override public void method_25419() {
		finishAction.run();
	}
}

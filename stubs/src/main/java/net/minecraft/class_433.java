package net.minecraft;

/** Stand-in for Minecraft's GameMenuScreen: the pause menu, back to the game or out to the title screen. */
public class class_433 extends class_437 {
	private final boolean showMenu;

	public class_433(boolean showMenu) {
		super(class_2561.method_43471(showMenu ? "menu.game" : "menu.paused"));
		this.showMenu = showMenu;
	}

	@Override protected void method_25426() {
		if (!showMenu) return;
		int x = field_22789 / 2 - 102;
		method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"), b -> field_22787.method_1507(null)).method_46434(x, field_22790 / 4 + 8, 204, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"), b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))).method_46434(x, field_22790 / 4 + 56, 204, 20).method_46431());
		boolean local = field_22787.method_1542();
		method_37063(class_4185.method_46430(class_2561.method_43471(local ? "menu.returnToMenu" : "menu.disconnect"), b -> disconnect()).method_46434(x, field_22790 / 4 + 32, 204, 20).method_46431());
	}

	/** Leaves the world, back to the title screen. */
	private void disconnect() {
		// Minecraft also disconnects the world and, outside a local game, goes back to the
		// multiplayer screen; this only clears the world and player and opens the title screen.
		field_22787.field_1687 = null;
		field_22787.field_1724 = null;
		field_22787.method_1507(new class_442());
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		if (showMenu) context.method_27534(field_22793, field_22785, field_22789 / 2, 40, 0xFFFFFFFF);
	}

	@Override public boolean method_25402(class_11909 click, boolean doubled) {
		return super.method_25402(click, doubled);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's InventoryScreen: the player's inventory and crafting grid, with the
 * player drawn beside them, and the recipe book button: the book opens on the left (the inventory
 * moves right) with its filter toggle (craftable recipes only).
 */
public class class_490 extends class_465<class_1703> {
	private boolean recipeBookOpen;
	private class_344 recipeBookButton;
	private class_8209 filter;

	public class_490(class_1703 handler) {
		super(handler, class_2561.method_43471("container.crafting"));
	}

	@Override protected void method_25426() {
		super.method_25426();
		filter = method_37063(new class_8209((field_22789 - 147) / 2 - 86 + 110, (field_22790 - 166) / 2 + 12, 26, 16, false));
		recipeBookButton = method_37063(new class_344(0, field_22790 / 2 - 22, 20, 18, class_2960.method_60656("recipe_book/button"), b -> {
			recipeBookOpen = !recipeBookOpen;
			place();
		}, class_2561.method_43473()));
		place();
	}

	/** Lays the inventory out beside the recipe book while it is open. */
	private void place() {
		field_2776 = recipeBookOpen ? 177 + (field_22789 - field_2792 - 200) / 2 : (field_22789 - field_2792) / 2;
		recipeBookButton.method_46421(field_2776 + 104);
		filter.field_22764 = recipeBookOpen;
	}

	@Override protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
		if (recipeBookOpen) context.method_25290(class_10799.field_56883, class_2960.method_60656("textures/gui/recipe_book.png"), (field_22789 - 147) / 2 - 86, (field_22790 - 166) / 2, 1, 1, 147, 166, 256, 256);
		context.method_25290(class_10799.field_56883, class_2960.method_60656("textures/gui/container/inventory.png"), field_2776, field_2800, 0, 0, field_2792, field_2779, 256, 256);
		if (field_22787.field_1724 != null) method_2486(context, field_2776 + 26, field_2800 + 8, field_2776 + 75, field_2800 + 78, 30, 0.0625F, mouseX, mouseY, field_22787.field_1724);
	}

	public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) {
		context.method_70856(new class_10017(), size, new org.joml.Vector3f(), new org.joml.Quaternionf(), null, x1, y1, x2, y2);
	}
}

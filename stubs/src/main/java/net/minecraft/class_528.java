package net.minecraft;

/** Stand-in for Minecraft's WorldListWidget: the list of saved worlds to play. */
public class class_528 extends class_350<class_528.class_4272> {
	public class_528(class_310 client, int width, int height, int y) {
		super(client, width, height, y, 36);
		// The saved worlds: each folder under saves/, by name.
		java.io.File[] worlds = new java.io.File(client.field_1697, "saves").listFiles(java.io.File::isDirectory);
		if (worlds == null) return;
		java.util.Arrays.sort(worlds);
		for (java.io.File w : worlds) method_25321(new class_4271(w.getName()));
	}

	@Override public int method_25322() {
		return 270;
	}

	/** Stand-in for WorldListWidget.WorldEntry: a saved world's name. */
	public static class class_4271 extends class_4272 {
		private final String name;

		public class_4271(String name) {
			this.name = name;
		}

		@Override public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
			context.method_51433(class_310.method_1551().field_1772, name, method_46426() + 35, method_46427() + 1, 0xFFFFFFFF, false);
		}
	}

	/** Stand-in for WorldListWidget.Entry: a saved world's row. */
	public abstract static class class_4272 extends class_350.class_351<class_4272> {}
}

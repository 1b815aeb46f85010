package net.minecraft;

/** Stand-in for Minecraft's WorldListWidget: the list of saved worlds to play. */
public class class_528 extends class_350<class_528.class_4272> {
	public class_528(class_310 client, int width, int height, int y) {
		super(client, width, height, y, 36);
	}

	/** Stand-in for WorldListWidget.Entry: a saved world's row. */
	public abstract static class class_4272 extends class_350.class_351<class_4272> {}
}

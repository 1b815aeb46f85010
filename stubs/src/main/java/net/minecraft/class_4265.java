package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ElementListWidget: a list whose rows hold widgets, which take the row's input. */
public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
	public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
		super(client, width, height, y, itemHeight);
	}

	/** Stand-in for ElementListWidget.Entry: a row of widgets; a click goes to the one under it. */
	public abstract static class class_4266<E extends class_4266<E>> extends class_350.class_351<E> {
		public abstract List<? extends class_364> method_25396();

		@Override public boolean method_25402(class_11909 click, boolean doubled) {
			for (class_364 c : method_25396()) if (c.method_25402(click, doubled)) return true;
			return false;
		}

		@Override public boolean method_25404(class_11908 key) {
			for (class_364 c : method_25396()) if (c.method_25370() && c.method_25404(key)) return true;
			return false;
		}
	}
}

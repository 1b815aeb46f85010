package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget: runs its press action when clicked. */
public class class_4185 extends class_4264 {
	private final class_4241 onPress;

	protected class_4185(int x, int y, int w, int h, class_2561 message, class_4241 onPress) {
		super(x, y, w, h, message);
		this.onPress = onPress;
	}

	public static class_7845 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7845(message, onPress);
	}

	@Override public void method_25348(class_11909 click, boolean doubled) {
		method_25306();
	}

	public void method_25306() {
		onPress.method_25306(this);
	}

	/** Stand-in for ButtonWidget.PressAction. */
	@FunctionalInterface
	public interface class_4241 {
		void method_25306(class_4185 button);
	}

	/** Stand-in for ButtonWidget.Builder. */
	public static class class_7845 {
		private final class_2561 message;
		private final class_4241 onPress;
		/**
		 * Unlike Minecraft's builder, this one has no tooltip or narration setting, only position
		 * and size.
		 */
		private int x, y, w = 150, h = 20;

		class_7845(class_2561 message, class_4241 onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public class_7845 method_46434(int x, int y, int w, int h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			return this;
		}

		public class_4185 method_46431() {
			return new class_4185(x, y, w, h, message, onPress);
		}
	}
}

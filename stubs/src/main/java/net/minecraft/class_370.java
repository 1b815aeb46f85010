package net.minecraft;

/** Stand-in for Minecraft's SystemToast: a toast of some type with a title and a line of text. */
public class class_370 implements class_368 {
	private final class_9037 type;
	private final class_2561 title;
	private final class_2561 description;

	public class_370(class_9037 type, class_2561 title, class_2561 description) {
		this.type = type;
		this.title = title;
		this.description = description;
	}

	public static void method_27024(class_374 manager, class_9037 type, class_2561 title, class_2561 description) {
		manager.method_1999(new class_370(type, title, description));
	}

	public class_9037 type() {
		return type;
	}

	public class_2561 title() {
		return title;
	}

	public class_2561 description() {
		return description;
	}

	/** Stand-in for SystemToast.Type: how long a toast of this kind stays. */
	public static class class_9037 {
		public static final class_9037 field_47588 = new class_9037(10000L);

		private final long displayDuration;

		public class_9037(long displayDuration) {
			this.displayDuration = displayDuration;
		}

		public long duration() {
			return displayDuration;
		}
	}
}

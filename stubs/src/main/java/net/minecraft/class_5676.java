package net.minecraft;

import java.util.List;
import java.util.function.Function;

/** Stand-in for Minecraft's CyclingButtonWidget: a press moves to the next of its values. */
public class class_5676<T> extends class_4264 {
	private final class_2561 label;
	private final List<T> values;
	private final Function<T, class_2561> names;
	private int index;

	public class_5676(int x, int y, int w, int h, class_2561 label, List<T> values, Function<T, class_2561> names, int index) {
		super(x, y, w, h, label);
		this.label = label;
		this.values = values;
		this.names = names;
		this.index = index;
		method_25355(message());
	}

	private class_2561 message() {
		return class_2561.method_43470(label.getString() + ": " + names.apply(values.get(index)).getString());
	}

	/**
	 * Always steps forward, wrapping to the first value; the game steps back while Shift is held.
	 */
	@Override public void method_25306() {
		index = (index + 1) % values.size();
		method_25355(message());
	}
}

package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_6379;

/**
 * Stand-in for Cloth Config's list entry: one row of a config screen holding a value; input goes
 * to its widgets, and saving hands the value to its save consumer.
 */
public abstract class AbstractConfigListEntry<T> implements class_364 {
	private final class_2561 fieldName;
	protected Consumer<T> saveCallback;
	private class_364 focused;

	protected AbstractConfigListEntry(class_2561 fieldName) {
		this.fieldName = fieldName;
	}

	public abstract T getValue();

	public abstract Optional<T> getDefaultValue();

	public abstract List<? extends class_364> method_25396();

	public abstract List<? extends class_6379> narratables();

	public class_2561 getFieldName() {
		return fieldName;
	}

	public boolean isEditable() {
		return true;
	}

	/**
	 * Always false in this stub, while Cloth Config's entries report whether their value differs
	 * from the one they started with.
	 */
	public boolean isEdited() {
		return false;
	}

	public int getPreferredTextColor() {
		return 0xFFFFFFFF;
	}

	public void save() {
		if (saveCallback != null) saveCallback.accept(getValue());
	}

	public void render(class_332 context, int index, int y, int x, int w, int h, int mouseX, int mouseY, boolean hovered, float delta) {}

	@Override public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_364 c : method_25396()) {
			if (c.method_25402(click, doubled)) {
				focused = c;
				return true;
			}
		}
		return false;
	}

	@Override public boolean method_25403(class_11909 click, double dx, double dy) {
		return focused != null && focused.method_25403(click, dx, dy);
	}

	@Override public boolean method_25406(class_11909 click) {
		boolean r = focused != null && focused.method_25406(click);
		return r;
	}

	@Override public boolean method_25404(class_11908 key) {
		return focused != null && focused.method_25404(key);
	}
}

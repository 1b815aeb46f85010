package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.KeyCodeEntry;

import net.minecraft.class_2561;
import net.minecraft.class_3675;

/** Stand-in for Cloth Config's key entry builder. */
public class KeyCodeBuilder {
	private final class_2561 name;
	private final class_3675.class_306 value;
	private class_3675.class_306 def;
	private class_2561[] tooltip;
	private Consumer<class_3675.class_306> save;

	public KeyCodeBuilder(class_2561 name, class_3675.class_306 value) {
		this.name = name;
		this.value = value;
		this.def = value;
	}

	public KeyCodeBuilder setDefaultValue(class_3675.class_306 def) {
		this.def = def;
		return this;
	}

	/**
	 * The flag is ignored and no mouse button can ever be bound; in Cloth Config it decides
	 * whether mouse buttons may be.
	 */
	public KeyCodeBuilder setAllowMouse(boolean allow) {
		return this;
	}

	public KeyCodeBuilder setTooltip(class_2561... tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	public KeyCodeBuilder setKeySaveConsumer(Consumer<class_3675.class_306> save) {
		this.save = save;
		return this;
	}

	public KeyCodeEntry build() {
		return new KeyCodeEntry(name, value, def, tooltip, save);
	}
}

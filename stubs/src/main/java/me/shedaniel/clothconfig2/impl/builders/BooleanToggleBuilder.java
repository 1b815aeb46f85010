package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's yes/no entry builder. */
public class BooleanToggleBuilder {
	private final class_2561 name;
	private final boolean value;
	/**
	 * Left unset, this is false, where Cloth Config's builder has no default at all.
	 */
	private boolean def;
	private class_2561[] tooltip;
	private Consumer<Boolean> save;

	public BooleanToggleBuilder(class_2561 name, boolean value) {
		this.name = name;
		this.value = value;
	}

	public BooleanToggleBuilder setDefaultValue(boolean def) {
		this.def = def;
		return this;
	}

	public BooleanToggleBuilder setTooltip(class_2561... tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	public BooleanToggleBuilder setSaveConsumer(Consumer<Boolean> save) {
		this.save = save;
		return this;
	}

	public BooleanListEntry build() {
		return new BooleanListEntry(name, value, def, tooltip, save);
	}
}

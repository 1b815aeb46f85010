package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.KeyCodeBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_3675;

/** Stand-in for Cloth Config's entry builder. */
public class ConfigEntryBuilder {
	ConfigEntryBuilder() {}

	public BooleanToggleBuilder startBooleanToggle(class_2561 name, boolean value) {
		return new BooleanToggleBuilder(name, value);
	}

	public KeyCodeBuilder startKeyCodeField(class_2561 name, class_3675.class_306 value) {
		return new KeyCodeBuilder(name, value);
	}
}

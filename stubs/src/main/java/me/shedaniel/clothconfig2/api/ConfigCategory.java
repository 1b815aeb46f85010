package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.entries.AbstractConfigListEntry;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's category: its entries in order. */
public class ConfigCategory {
	final class_2561 name;
	final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

	ConfigCategory(class_2561 name) {
		this.name = name;
	}

	public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
		entries.add(entry);
		return this;
	}
}

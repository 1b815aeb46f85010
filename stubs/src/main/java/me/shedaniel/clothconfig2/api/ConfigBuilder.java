package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.entries.AbstractConfigListEntry;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4185;

/**
 * Stand-in for Cloth Config's builder: it builds a screen that lists the first category's entries,
 * one row each from y 40 in steps of 24, with Cancel and Save at the bottom. Save hands every
 * entry's value to its save consumer, runs the saving runnable and goes back.
 */
public class ConfigBuilder {
	private class_437 parent;
	private class_2561 title = class_2561.method_43473();
	private Runnable saving = () -> {};
	private final List<ConfigCategory> categories = new ArrayList<>();

	private ConfigBuilder() {}

	public static ConfigBuilder create() {
		return new ConfigBuilder();
	}

	public ConfigBuilder setParentScreen(class_437 parent) {
		this.parent = parent;
		return this;
	}

	public ConfigBuilder setTitle(class_2561 title) {
		this.title = title;
		return this;
	}

	public ConfigBuilder setSavingRunnable(Runnable saving) {
		this.saving = saving;
		return this;
	}

	public ConfigEntryBuilder entryBuilder() {
		return new ConfigEntryBuilder();
	}

	public ConfigCategory getOrCreateCategory(class_2561 name) {
		for (ConfigCategory c : categories) if (c.name.getString().equals(name.getString())) return c;
		ConfigCategory c = new ConfigCategory(name);
		categories.add(c);
		return c;
	}

	public class_437 build() {
		return new Screen();
	}

	private final class Screen extends class_437 {
		/**
		 * Only the first category's entries are shown, while Cloth Config gives each category its
		 * own tab.
		 */
		private final List<AbstractConfigListEntry<?>> entries = categories.isEmpty() ? List.of() : categories.get(0).entries;
		private AbstractConfigListEntry<?> focused;

		Screen() {
			super(title);
		}

		@Override protected void method_25426() {
			method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> field_22787.method_1507(parent))
				.method_46434(field_22789 / 2 - 154, field_22790 - 26, 150, 20).method_46431());
			method_37063(class_4185.method_46430(class_2561.method_43470("Save"), b -> save())
				.method_46434(field_22789 / 2 + 4, field_22790 - 26, 150, 20).method_46431());
		}

		private void save() {
			for (AbstractConfigListEntry<?> e : entries) e.save();
			saving.run();
			field_22787.method_1507(parent);
		}

		/**
		 * Rows sit at fixed heights with no scrolling, unlike Cloth Config's scrolling entry list.
		 */
		private int rowY(int i) {
			return 40 + i * 24;
		}

		@Override public void method_25394(class_332 dc, int mx, int my, float dt) {
			dc.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);
			for (int i = 0; i < entries.size(); i++) {
				int y = rowY(i);
				entries.get(i).render(dc, i, y, 10, field_22789 - 20, 20, mx, my, my >= y && my < y + 24, dt);
			}
			super.method_25394(dc, mx, my, dt);
		}

		@Override public boolean method_25402(class_11909 click, boolean doubled) {
			if (super.method_25402(click, doubled)) return true;
			for (int i = 0; i < entries.size(); i++) {
				if (click.comp_4799() >= rowY(i) && click.comp_4799() < rowY(i) + 24 && entries.get(i).method_25402(click, doubled)) {
					focused = entries.get(i);
					return true;
				}
			}
			return false;
		}

		@Override public boolean method_25403(class_11909 click, double dx, double dy) {
			return focused != null ? focused.method_25403(click, dx, dy) : super.method_25403(click, dx, dy);
		}

		@Override public boolean method_25406(class_11909 click) {
			boolean r = focused != null ? focused.method_25406(click) : super.method_25406(click);
			return r;
		}

		@Override public boolean method_25404(net.minecraft.class_11908 key) {
			if (focused != null && focused.method_25404(key)) return true;
			return super.method_25404(key);
		}
	}
}

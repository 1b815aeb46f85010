package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's PlayerInventory: 36 slots (0-8 the hotbar) and the selected hotbar slot. */
public class class_1661 {
	private final class_1799[] main = new class_1799[36];
	private int selected;

	public class_1661() {
		Arrays.fill(main, class_1799.field_8037);
	}

	public class_1799 method_5438(int slot) {
		return main[slot];
	}

	public void method_5447(int slot, class_1799 stack) {
		main[slot] = stack;
	}

	public int method_67532() {
		return selected;
	}

	public void method_61496(int slot) {
		if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot " + slot);
		selected = slot;
	}

	/** A tick of the stacks: each one's pop runs down. */
	public void method_7381() {
		for (class_1799 s : main) if (s.method_7965() > 0) s.method_7912(s.method_7965() - 1);
	}

	public int method_5439() {
		return main.length;
	}
}

/*
 * Computes an attribute instance's value as if the speed and slowness effect modifiers were
 * absent, and reports whether either one is present. val makes three passes over the modifiers,
 * one for each operation kind and in a fixed order, skipping any effect modifier, and then hands
 * the result to the attribute's method_6165.
 */
package dev.melnolor;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;

public class EffectFov {
	public static final class_2960 ID = class_2960.method_60656("effect.speed");
	public static final class_2960 SL = class_2960.method_60656("effect.slowness");

	/**
	 * Modifiers are matched by id alone, whatever their amount or operation.
	 */
	static boolean isFovModifier(class_1322 mod) {
		return mod.comp_2447().equals(ID) || mod.comp_2447().equals(SL);
	}

	public static boolean has(class_1324 instance) {
		return instance.method_6199(ID) != null
			|| instance.method_6199(SL) != null;
	}

	// Attribute value computed without the speed and slowness effect modifiers
	public static double val(class_1324 instance) {
		double base = instance.method_6201();
		for (class_1322 mod : instance.method_6195())
			if (mod.comp_2450() == class_1322.class_1323.field_6328 && !isFovModifier(mod)) base += mod.comp_2449();
		// Example: base 0.1 with a 0.2 field_6330 gives 0.12, and a 0.5 field_6331 then gives
		// 0.18.
		double v = base;
		// Each amount here scales the summed base, not the running v, so the order among these
		// modifiers does not matter.
		for (class_1322 mod : instance.method_6195())
			if (mod.comp_2450() == class_1322.class_1323.field_6330 && !isFovModifier(mod)) v += base * mod.comp_2449();
		for (class_1322 mod : instance.method_6195())
			if (mod.comp_2450() == class_1322.class_1323.field_6331 && !isFovModifier(mod)) v *= 1 + mod.comp_2449();
		return ((class_1320) instance.method_6198().comp_349()).method_6165(v);
	}
}

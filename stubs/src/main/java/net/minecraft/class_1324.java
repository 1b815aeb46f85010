package net.minecraft;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's EntityAttributeInstance: a base value and modifiers by id. */
public class class_1324 {
	private final class_6880<class_1320> type;
	private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
	private double base;

	public class_1324(class_6880<class_1320> type) {
		this.type = type;
		this.base = type.comp_349().method_6169();
	}

	public class_6880<class_1320> method_6198() {
		return type;
	}

	public double method_6201() {
		return base;
	}

	public void method_6192(double value) {
		base = value;
	}

	public Set<class_1322> method_6195() {
		return new LinkedHashSet<>(modifiers.values());
	}

	public class_1322 method_6199(class_2960 id) {
		return modifiers.get(id);
	}

	/**
	 * Here a modifier whose id is already present replaces the old one; Minecraft's
	 * EntityAttributeInstance throws IllegalArgumentException instead.
	 */
	public void method_26837(class_1322 modifier) {
		modifiers.put(modifier.comp_2447(), modifier);
	}

	/** The value: base plus additions, times the base multipliers, times the total multipliers, clamped. */
	public double method_6194() {
		double b = base;
		for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) b += m.comp_2449();
		double v = b;
		for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) v += b * m.comp_2449();
		for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) v *= 1 + m.comp_2449();
		return type.comp_349().method_6165(v);
	}
}

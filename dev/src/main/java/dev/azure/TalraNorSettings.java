package dev.azure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_304;

public class TalraNorSettings {

	/**
	 * Reads static field c of dev.talranor.Cfg by reflection. It gives null when that class is
	 * absent.
	 */
	static Object getConfig() {
		try {
			Class<?> k = Class.forName("dev.talranor.Cfg");
			Field f = k.getDeclaredField("c");
			f.setAccessible(true);
			return f.get(null);
		} catch (Throwable e) { return null; }
	}

	public static boolean here() { return getConfig() != null; }

	public static int gi(String n, int d) {
		try {
			Object c = getConfig();
			Field f = c.getClass().getDeclaredField(n);
			f.setAccessible(true);
			// Boolean fields read as 1 or 0. Any failure, such as a missing field, returns d.
			return f.get(c) instanceof Boolean b ? (b ? 1 : 0) : f.getInt(c);
		} catch (Throwable e) { return d; }
	}

	public static void si(String n, int v) {
		try {
			Object c = getConfig();
			Field f = c.getClass().getDeclaredField(n);
			f.setAccessible(true);
			// Only 1 sets true; every other value sets false.
			if (f.getType() == boolean.class) f.setBoolean(c, v == 1);
			else f.setInt(c, v);
			Method m = c.getClass().getDeclaredMethod("sav");
			m.setAccessible(true);
			// sav is invoked without a receiver. A failure here is swallowed after the field has
			// already changed.
			m.invoke(null);
		} catch (Throwable e) {}
	}

	// the other mod's key binding, or null when it isn't loaded
	public static class_304 key() {
		try {
			Field f = Class.forName("dev.talranor.TalraNor").getDeclaredField("ky");
			f.setAccessible(true);
			return (class_304) f.get(null);
		} catch (Throwable e) { return null; }
	}
}

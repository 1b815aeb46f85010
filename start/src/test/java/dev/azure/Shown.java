package dev.azure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import standin.Game;

/** Test helper: the text the last frame drew, and clicks on it, as a user finds and clicks a label. */
public final class Shown {
	private Shown() {}

	/** The text the last frame drew, in order. */
	public static List<class_11246.Text> texts() {
		List<class_11246.Text> l = new ArrayList<>();
		for (class_11246.Op o : class_310.method_1551().field_1773.gui.ops) if (o instanceof class_11246.Text t) l.add(t);
		return l;
	}

	/** The last drawn text that reads s (the one on top), or null. */
	public static class_11246.Text text(String s) {
		class_11246.Text r = null;
		for (class_11246.Text t : texts()) if (t.text().equals(s)) r = t;
		return r;
	}

	/** The first drawn text that reads s (the HUD draws before the screen), or null. */
	public static class_11246.Text first(String s) {
		for (class_11246.Text t : texts()) if (t.text().equals(s)) return t;
		return null;
	}

	/** The text drawn right after a label on its line (a HUD element's value), or null. */
	public static class_11246.Text after(String label) {
		class_11246.Text l = first(label), r = null;
		for (class_11246.Text t : texts())
			if (Math.abs(t.y() - l.y()) <= 1 && t.x() > l.x() + 1 && !t.text().equals(label) && (r == null || t.x() < r.x())) r = t;
		return r;
	}

	/** Draws a frame, then clicks on the label that reads s. */
	public static String click(String s) {
		Game.run("screen");
		class_11246.Text t = text(s);
		if (t == null) throw new AssertionError("nothing reads " + s);
		return Game.run("click " + (int) (t.x() + 2) + " " + (int) (t.y() + 3));
	}
}

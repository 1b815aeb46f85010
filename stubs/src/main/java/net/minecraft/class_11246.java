package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's GuiRenderState: what a frame's GUI drew, in order (fills, text, items,
 * textures and simple elements) and whether it asked for the background blur. The stand-in game
 * reads it to print a screen's text and to paint a screenshot.
 */
public class class_11246 {
	/** One thing drawn, placed in screen coordinates. */
	public sealed interface Op permits Fill, Text, Item, Texture, Element {}

	public record Fill(float x1, float y1, float x2, float y2, int color) implements Op {}

	public record Text(String text, float x, float y, int color) implements Op {}

	public record Item(class_1799 stack, float x, float y, float size) implements Op {}

	public record Texture(class_2960 id, float x, float y, float w, float h) implements Op {}

	public record Element(class_11244 element) implements Op {}

	public final List<Op> ops = new ArrayList<>();
	public boolean blur;

	public void method_70919(class_11244 element) {
		ops.add(new Element(element));
	}

	/** Adds a textured rectangle (such as an item read from the item atlas). */
	public void method_71996(class_11241 element) {
		ops.add(new Element(element));
	}

	/** The text drawn, in order. */
	public List<String> texts() {
		List<String> l = new ArrayList<>();
		for (Op o : ops) if (o instanceof Text t) l.add(t.text());
		return l;
	}
}

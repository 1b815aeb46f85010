package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's MutableText: a literal or a translation key with its arguments, and siblings. */
public class class_5250 implements class_2561 {
	private final String literal;
	private final String key;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_2583 style = class_2583.field_24360;

	class_5250(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	@Override public String getString() {
		StringBuilder b = new StringBuilder();
		if (literal != null) b.append(literal);
		else {
			Object[] a = new Object[args.length];
			for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof class_5348 t ? t.getString() : args[i];
			String f = standin.Lang.get(key);
			try {
				b.append(f == null ? key : String.format(f, a));
			} catch (java.util.IllegalFormatException e) {
				b.append(f);
			}
		}
		for (class_2561 s : siblings) b.append(s.getString());
		return b.toString();
	}

	@Override public class_7417 method_10851() {
		if (literal != null) return new Literal(literal);
		return new class_2588(key, args);
	}

	@Override public class_2583 method_10866() {
		return style;
	}

	@Override public List<class_2561> method_10855() {
		return siblings;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_27693(String text) {
		return method_10852(class_2561.method_43470(text));
	}

	public class_5250 method_10862(class_2583 style) {
		this.style = style;
		return this;
	}

	public class_5250 method_27694(java.util.function.UnaryOperator<class_2583> styler) {
		return method_10862(styler.apply(style));
	}

	/**
	 * Only the colour is applied here; the game's formatted also sets bold, italic and the other
	 * modifiers for those codes.
	 */
	public class_5250 method_27692(class_124 formatting) {
		return method_10862(style.method_36139(formatting.color));
	}

	/** A literal's content (PlainTextContent). */
	private record Literal(String text) implements class_7417 {}

	@Override public String toString() {
		return getString();
	}

	/** The style given, with what it leaves unset taken from the current one. */
	public class_5250 method_27696(class_2583 style) {
		return method_10862(style.method_27702(this.style));
	}

	/** This text's own part, then its siblings', each with its style over the parent's. */
	@Override public <T> java.util.Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 parent) {
		class_2583 st = style.method_27702(parent);
		String own;
		if (literal != null) own = literal;
		else {
			// Arguments are flattened to plain strings here, so their own styles are lost, while
			// the game visits them as styled parts of their own.
			Object[] a = new Object[args.length];
			for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof class_5348 t ? t.getString() : args[i];
			String f = standin.Lang.get(key);
			String o;
			try {
				o = f == null ? key : String.format(f, a);
			} catch (java.util.IllegalFormatException e) {
				o = f;
			}
			own = o;
		}
		java.util.Optional<T> r = visitor.accept(st, own);
		if (r.isPresent()) return r;
		for (class_2561 s : siblings) {
			r = s.method_27658(visitor, st);
			if (r.isPresent()) return r;
		}
		return java.util.Optional.empty();
	}

	public class_5250 method_54663(int color) {
		return method_10862(style.method_36139(color & 0xFFFFFF));
	}
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's MutableText: a literal or a translation key with its arguments, and siblings. */
public class class_5250 implements class_2561 {
	private final String literal;
	private final String key;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();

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

	@Override public String toString() {
		return getString();
	}
}

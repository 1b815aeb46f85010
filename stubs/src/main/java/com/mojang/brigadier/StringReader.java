package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's reader over a command line. */
public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	/** Up to the next space. */
	public String readUnquotedString() {
		// This stub reads every character up to a space, unlike Brigadier, which stops at any
		// character outside letters, digits, underscore, hyphen, dot and plus.
		int start = cursor;
		while (canRead() && peek() != ' ') cursor++;
		return string.substring(start, cursor);
	}

	/** A quoted string with its escapes, or an unquoted one. */
	public String readString() throws CommandSyntaxException {
		if (!canRead() || (peek() != '"' && peek() != '\'')) return readUnquotedString();
		char q = peek();
		skip();
		StringBuilder b = new StringBuilder();
		boolean esc = false;
		while (canRead()) {
			char c = peek();
			skip();
			if (esc) {
				b.append(c);
				esc = false;
			} else if (c == '\\') esc = true;
			else if (c == q) return b.toString();
			else b.append(c);
		}
		throw new CommandSyntaxException("Unclosed quoted string", cursor);
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		String s = readUnquotedString();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			cursor = start;
			throw new CommandSyntaxException(s.isEmpty() ? "Expected integer" : "Invalid integer '" + s + "'", start);
		}
	}
}

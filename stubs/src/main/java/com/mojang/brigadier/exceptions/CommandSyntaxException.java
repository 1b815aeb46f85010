package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's syntax error: a message and where in the input it happened. */
public class CommandSyntaxException extends Exception {
	private final int cursor;

	public CommandSyntaxException(String message, int cursor) {
		super(message, null, false, false);
		this.cursor = cursor;
	}

	public int getCursor() {
		return cursor;
	}
}

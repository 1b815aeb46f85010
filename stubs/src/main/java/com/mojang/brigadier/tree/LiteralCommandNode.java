package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

/** Stand-in for Brigadier's literal node: matches its word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	/**
	 * Unlike Brigadier's, takes no requirement, redirect, modifier or forks flag.
	 */
	public LiteralCommandNode(String literal, Command<S> command) {
		super(command);
		this.literal = literal;
	}

	public String getLiteral() {
		return literal;
	}

	@Override public String getName() {
		return literal;
	}

	@Override CommandNode<S> copyWith(CommandNode<S> childrenOf) {
		LiteralCommandNode<S> n = new LiteralCommandNode<>(literal, getCommand());
		n.adopt(childrenOf);
		return n;
	}
}

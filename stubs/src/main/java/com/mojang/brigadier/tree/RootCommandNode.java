package com.mojang.brigadier.tree;

/** Stand-in for Brigadier's root node. */
public class RootCommandNode<S> extends CommandNode<S> {
	public RootCommandNode() {
		super(null);
	}

	@Override public String getName() {
		return "";
	}

	@Override CommandNode<S> copyWith(CommandNode<S> childrenOf) {
		return this;
	}
}

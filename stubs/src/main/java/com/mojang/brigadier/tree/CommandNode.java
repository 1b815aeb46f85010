package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Brigadier's command tree node: a name, its children and its command. */
public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Command<S> command;

	protected CommandNode(Command<S> command) {
		this.command = command;
	}

	public abstract String getName();

	public Command<S> getCommand() {
		return command;
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public void addChild(CommandNode<S> node) {
		CommandNode<S> old = children.get(node.getName());
		if (old == null) {
			children.put(node.getName(), node);
			return;
		}
		// Registering a node again merges its children into the existing one, as Brigadier does.
		for (CommandNode<S> c : node.getChildren()) old.addChild(c);
		if (node.getCommand() != null) children.put(node.getName(), node.copyWith(old));
	}

	abstract CommandNode<S> copyWith(CommandNode<S> childrenOf);

	void adopt(CommandNode<S> from) {
		children.putAll(from.children);
	}
}

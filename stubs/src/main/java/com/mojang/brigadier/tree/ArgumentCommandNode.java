package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/** Stand-in for Brigadier's argument node: parses its value with its type. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
	private final String name;
	private final ArgumentType<T> type;
	private final SuggestionProvider<S> suggestions;

	/**
	 * Unlike Brigadier's constructor, this one takes no requirement, redirect, modifier or forks
	 * flag, so the node has none.
	 */
	public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, SuggestionProvider<S> suggestions) {
		super(command);
		this.name = name;
		this.type = type;
		this.suggestions = suggestions;
	}

	@Override public String getName() {
		return name;
	}

	public ArgumentType<T> getType() {
		return type;
	}

	public SuggestionProvider<S> getCustomSuggestions() {
		return suggestions;
	}

	@Override CommandNode<S> copyWith(CommandNode<S> childrenOf) {
		ArgumentCommandNode<S, T> n = new ArgumentCommandNode<>(name, type, getCommand(), suggestions);
		n.adopt(childrenOf);
		return n;
	}
}

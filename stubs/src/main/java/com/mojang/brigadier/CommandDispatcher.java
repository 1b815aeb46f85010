package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's dispatcher: registered commands form a tree; a line is parsed word by
 * word down the tree (literals first, then arguments parsed by their types) and the command of the
 * node reached runs.
 */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return (LiteralCommandNode<S>) root.getChild(node.getName());
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> args = new LinkedHashMap<>();
		StringReader r = new StringReader(input);
		CommandNode<S> node = parse(root, r, args);
		if (node == null || node == root) throw new CommandSyntaxException("Unknown command", 0);
		if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", input.length());
		return node.getCommand().run(new CommandContext<>(source, input, args));
	}

	/** The deepest node the rest of the line leads to from this one, or null when nothing matches. */
	private CommandNode<S> parse(CommandNode<S> node, StringReader r, Map<String, Object> args) throws CommandSyntaxException {
		if (!r.canRead()) return node;
		if (node != root) {
			if (r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", r.getCursor());
			r.skip();
		}
		int start = r.getCursor();
		CommandSyntaxException error = null;
		for (CommandNode<S> child : node.getChildren()) {
			r.setCursor(start);
			Map<String, Object> a = new LinkedHashMap<>(args);
			try {
				if (child instanceof LiteralCommandNode<S> l) {
					if (!r.readUnquotedString().equals(l.getLiteral())) continue;
				} else if (child instanceof ArgumentCommandNode<S, ?> arg) {
					a.put(arg.getName(), arg.getType().parse(r));
					if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", r.getCursor());
				}
				CommandNode<S> end = parse(child, r, a);
				if (end != null) {
					args.clear();
					args.putAll(a);
					return end;
				}
			} catch (CommandSyntaxException e) {
				error = e;
			}
		}
		if (error != null) throw error;
		throw new CommandSyntaxException("Incorrect argument for command", start);
	}
}

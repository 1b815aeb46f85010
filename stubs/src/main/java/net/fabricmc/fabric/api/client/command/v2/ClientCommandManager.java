package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Stand-in for Fabric API's client command manager: builders, and the dispatcher of the joined world. */
public final class ClientCommandManager {
	private static CommandDispatcher<FabricClientCommandSource> active;

	private ClientCommandManager() {}

	public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	/** The client commands of the world joined, or null with no world. */
	public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
		return active;
	}

	public static void setActiveDispatcher(CommandDispatcher<FabricClientCommandSource> dispatcher) {
		active = dispatcher;
	}
}

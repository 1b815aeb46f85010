package standin;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_7157;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/**
 * The stand-in game's integrated server: a world with the local player joins it, payloads cross
 * between the two sides through their registered codecs, and attacks land on the target.
 */
public final class Server {
	private static boolean running;

	private Server() {}

	/** Opens a world: the client gets a world, a player and a connection, and JOIN fires on both sides. */
	public static void join(class_310 mc) {
		running = true;
		mc.field_1687 = new class_638();
		mc.field_1769.world(mc.field_1687);
		mc.field_1724 = new class_746(mc.field_1687);
		mc.field_1687.entities.add(mc.field_1724);
		mc.field_1761 = new class_636();
		mc.method_1507(null);
		class_634 handler = new class_634();
		mc.connection = handler;
		mc.field_1724.field_3944 = handler;
		PacketSender sender = ClientPlayNetworking::send;
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, sender, mc);
		net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new net.minecraft.class_3244(new net.minecraft.class_3222(mc.field_1687)), Server::toClient, new net.minecraft.server.MinecraftServer());
		CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
		ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
		ClientCommandManager.setActiveDispatcher(commands);
	}

	public static boolean running() {
		return running;
	}

	/** A payload from the client; dropped when no world is open. */
	public static void fromClient(class_8710 payload) {
		if (!running) return;
		class_8710 p = PayloadTypeRegistry.playC2S().wire(payload);
		ServerPlayNetworking.receive(p, () -> Server::toClient);
	}

	/** A payload to the client. */
	public static void toClient(class_8710 payload) {
		if (!running) return;
		ClientPlayNetworking.receive(PayloadTypeRegistry.playS2C().wire(payload));
	}

	/** A player's attack reaches the server: a living target is hurt by a fist's damage. */
	public static void attack(class_1657 player, class_1297 target) {
		Game.println("attack " + target.getClass().getSimpleName());
		if (target instanceof class_1309 l) l.hurt(1);
	}

	/** The stand-in game's restart. */
	static void stop() {
		running = false;
	}
}

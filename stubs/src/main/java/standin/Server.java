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
		open(mc);
	}

	/** Opens a world of the dimension (overworld or the_nether), as join does. */
	public static void join(class_310 mc, String dimension) {
		running = true;
		open(mc, dimension);
	}

	private static void open(class_310 mc) {
		open(mc, "overworld");
	}

	/** The client's side of a join: a world of the dimension, a player and a connection; JOIN fires (on the integrated server too). */
	private static void open(class_310 mc, String dimension) {
		mc.field_1687 = new class_638();
		if (dimension.equals("the_nether")) {
			// The Nether: no sky light, and a ceiling.
			mc.field_1687.dimensionKey = net.minecraft.class_1937.field_25180;
			mc.field_1687.dimension = new net.minecraft.class_2874(false, true);
		} else if (!dimension.equals("overworld")) throw new IllegalArgumentException("no dimension " + dimension);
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
		if (running) net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new net.minecraft.class_3244(new net.minecraft.class_3222(mc.field_1687)), Server::toClient, new net.minecraft.server.MinecraftServer());
		CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
		ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
		ClientCommandManager.setActiveDispatcher(commands);
		// The chunks around the player arrive from the server.
		for (int cx = -VIEW; cx <= VIEW; cx++)
			for (int cz = -VIEW; cz <= VIEW; cz++) mc.field_1687.load(new net.minecraft.class_2818(new net.minecraft.class_1923(cx, cz)));
	}

	/** How many chunks the stand-in server sends out from the player's, each way. */
	private static final int VIEW = 2;

	public static boolean running() {
		return running;
	}

	/** A payload from the client; dropped when no world is open. */
	public static void fromClient(class_8710 payload) {
		if (!running) return;
		class_8710 p = PayloadTypeRegistry.playC2S().wire(payload);
		ServerPlayNetworking.receive(p, () -> Server::toClient);
	}

	/** A payload to the client; the dedicated server writes it out as a line "payload <id> <hex bytes>". */
	public static void toClient(class_8710 payload) {
		if (dedicated) {
			StringBuilder hex = new StringBuilder();
			for (byte b : PayloadTypeRegistry.playS2C().encode(payload)) hex.append(String.format("%02x", b));
			Game.println("payload " + payload.method_56479().comp_2242() + " " + hex);
			return;
		}
		if (!running) return;
		ClientPlayNetworking.receive(PayloadTypeRegistry.playS2C().wire(payload));
	}

	/** A player's attack reaches the server: a living target is hurt by a fist's damage. */
	public static void attack(class_1657 player, class_1297 target) {
		Game.println("attack " + target.getClass().getSimpleName());
		if (target instanceof class_1309 l) l.hurt(1);
	}

	/** Whether this game is the dedicated server (started with --server). */
	static boolean dedicated;
	/** The dedicated server the client joined, in its child process, or null. */
	private static Process remote;
	private static java.io.BufferedReader fromRemote;
	private static java.io.Writer toRemote;

	/** On the dedicated server: a player joins (from a client's connect); JOIN fires, and what is sent goes out. */
	static void playerJoins() {
		net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new net.minecraft.class_3244(new net.minecraft.class_3222(new class_638())), Server::toClient, new net.minecraft.server.MinecraftServer());
		Game.println("joined");
	}

	/**
	 * The client joins a dedicated server: started as {@code Game <dir> --server} in a child process
	 * (its mixins for the server side), which a player joins; the payloads it sends come through
	 * their codecs to this client's receivers.
	 */
	public static void connect(class_310 mc, java.nio.file.Path dir) {
		disconnect();
		running = false;
		java.util.List<String> cmd = new java.util.ArrayList<>();
		cmd.add(java.nio.file.Path.of(System.getProperty("java.home"), "bin", "java").toString());
		for (String a : java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments())
			cmd.add(a.startsWith("-javaagent:") && !a.endsWith("=server") ? a + "=server" : a);
		cmd.addAll(java.util.List.of("-cp", System.getProperty("java.class.path"), Game.class.getName(), dir.toString(), "--server"));
		try {
			remote = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			fromRemote = new java.io.BufferedReader(new java.io.InputStreamReader(remote.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
			toRemote = new java.io.OutputStreamWriter(remote.getOutputStream(), java.nio.charset.StandardCharsets.UTF_8);
			open(mc);
			toRemote.write("join\n");
			toRemote.flush();
			for (String line; (line = fromRemote.readLine()) != null && !line.equals("joined"); ) {
				Game.println("server: " + line);
				if (!line.startsWith("payload ")) continue;
				String[] p = line.split(" ");
				byte[] bytes = new byte[p.length > 2 ? p[2].length() / 2 : 0];
				for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(p[2].substring(2 * i, 2 * i + 2), 16);
				ClientPlayNetworking.receive(PayloadTypeRegistry.playS2C().decode(net.minecraft.class_2960.method_60654(p[1]), bytes));
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("cannot reach the server", e);
		}
	}

	/** Leaves the dedicated server, which stops. */
	static void disconnect() {
		if (remote == null) return;
		try {
			toRemote.write("quit\n");
			toRemote.close();
			if (!remote.waitFor(30, java.util.concurrent.TimeUnit.SECONDS)) remote.destroyForcibly();
		} catch (java.io.IOException e) {
			remote.destroyForcibly();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		remote = null;
	}

	/** The stand-in game's restart. */
	static void stop() {
		disconnect();
		running = false;
	}
}

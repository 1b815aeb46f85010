package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9304;
import net.minecraft.class_746;
import net.minecraft.class_9334;

import standin.mixin.Agent;

/**
 * The stand-in game: it does the game's part for the mods and no more. It runs every mod's
 * entrypoints in a game directory, then takes commands, one a line, and prints what each did.
 * Start: {@code Game <game dir> [--server]}.
 */
public final class Game {
	private static final StringBuilder OUT = new StringBuilder();
	private static class_310 mc;
	private static int mouseX, mouseY;
	private static boolean audited;
	private static long lastTick;

	private Game() {}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: Game <game dir> [--server]");
			System.exit(2);
		}
		boolean server = Arrays.asList(args).contains("--server");
		try {
			System.out.print(start(Path.of(args[0]), server));
		} catch (RuntimeException | Error e) {
			// The web stand-in's server thread would keep a failed start running.
			e.printStackTrace();
			System.exit(1);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank() || line.startsWith("#")) continue;
			System.out.print(run(line));
			if (line.trim().equals("quit")) break;
		}
		System.exit(0);
	}

	/** Starts, or starts again, the client in this game directory; returns what it printed. */
	public static String start(Path dir) {
		return start(dir, false);
	}

	/**
	 * Starts the game in this directory: preLaunch, then main and client (main and server for the
	 * dedicated server) entrypoints, then the title screen. A start in the same process is a
	 * restart: what the game holds is made anew and the mods' entrypoints run again.
	 */
	public static synchronized String start(Path dir, boolean server) {
		OUT.setLength(0);
		// There is no window: its handle is 0, and GLFW is never initialised, so GLFW calls answer
		// as for no window; LWJGL's null-handle checks would stop them first.
		System.setProperty("org.lwjgl.util.NoChecks", "true");
		// Nor is there a display: AWT is settled as headless before a mod can ask otherwise.
		java.awt.GraphicsEnvironment.isHeadless();
		if (server != Agent.server()) throw new IllegalStateException("the mixin agent was started for the other side");
		Event.clearAll();
		ModelPlugins.clear();
		class_304.clearAll();
		PayloadTypeRegistry.clearAll();
		ServerPlayNetworking.clearAll();
		ClientPlayNetworking.clearAll();
		Server.stop();
		Server.dedicated = server;
		Draws.clear();
		HudElementRegistry.clearAll();
		ClientCommandManager.setActiveDispatcher(null);
		Loader.INSTANCE.setup(dir, server);
		// The mods' web services answer from the stand-in web on this machine.
		Web.start();
		for (PreLaunchEntrypoint e : Loader.entrypoints("preLaunch", PreLaunchEntrypoint.class)) e.onPreLaunch();
		if (!server) {
			mc = new class_310(Loader.INSTANCE.getGameDir());
			Web.account(mc.method_1548().method_1676(), mc.method_1548().method_44717(), mc.method_1548().method_1674());
		}
		for (ModInitializer e : Loader.entrypoints("main", ModInitializer.class)) e.onInitialize();
		if (server) {
			for (DedicatedServerModInitializer e : Loader.entrypoints("server", DedicatedServerModInitializer.class)) e.onInitializeServer();
		} else {
			for (ClientModInitializer e : Loader.entrypoints("client", ClientModInitializer.class)) e.onInitializeClient();
			mc.field_1690.load();
			mc.method_1507(new class_442());
		}
		if (!audited) {
			List<String> failed = Agent.audit();
			if (!failed.isEmpty()) throw new IllegalStateException("mixins did not apply:\n" + String.join("\n", failed));
			audited = true;
		}
		println("started " + (server ? "server" : "client") + " in " + Loader.INSTANCE.getGameDir());
		return take();
	}

	/** Runs one command line; returns what it printed. */
	public static synchronized String run(String line) {
		try {
			exec(line.trim().split("\\s+"), line.trim());
		} catch (RuntimeException e) {
			println("error: " + e);
			e.printStackTrace();
		}
		return take();
	}

	private static void exec(String[] a, String line) {
		switch (a[0]) {
			case "tick" -> {
				int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
				for (int i = 0; i < n; i++) tick();
				println("ticked " + n);
			}
			case "key" -> key(a[1]);
			case "hold" -> binding(a[1]).press();
			case "release" -> binding(a[1]).release();
			case "type" -> {
				String text = line.substring(line.indexOf(' ') + 1);
				text.codePoints().forEach(c -> screen().method_25400(new class_11905(c, 0)));
				println("typed " + text);
			}
			case "click" -> {
				mc.method_1523(false);
				mouseX = (int) Double.parseDouble(a[1]);
				mouseY = (int) Double.parseDouble(a[2]);
				int b = a.length > 3 ? Integer.parseInt(a[3]) : 0;
				class_11909 c = new class_11909(Double.parseDouble(a[1]), Double.parseDouble(a[2]), b);
				class_437 s = screen();
				boolean took = s.method_25402(c, false);
				s.method_25406(c);
				println("click " + a[1] + " " + a[2] + (took ? "" : " (nothing there)"));
			}
			case "drag" -> {
				double x0 = Double.parseDouble(a[1]), y0 = Double.parseDouble(a[2]), x1 = Double.parseDouble(a[3]), y1 = Double.parseDouble(a[4]);
				class_437 s = screen();
				mc.method_1523(false);
				s.method_25402(new class_11909(x0, y0, 0), false);
				s.method_25403(new class_11909(x1, y1, 0), x1 - x0, y1 - y0);
				s.method_25406(new class_11909(x1, y1, 0));
				println("drag to " + a[3] + " " + a[4]);
			}
			case "scroll" -> {
				mc.method_1523(false);
				boolean took = screen().method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
				println("scroll " + a[3] + (took ? "" : " (nothing there)"));
			}
			case "modmenu" -> modmenu(a);
			case "screen" -> {
				mc.method_1523(false);
				class_437 s = mc.field_1755;
				println("screen " + (s == null ? "none" : s.getClass().getName()));
				for (String t : mc.field_1773.gui.texts()) println("  " + t);
			}
			case "shot" -> {
				mc.method_1523(false);
				Shot.save(mc.field_1773.gui, mc.method_22683().method_4486(), mc.method_22683().method_4502(), Path.of(a[1]));
				println("saved " + a[1]);
			}
			case "connect" -> {
				Server.connect(mc, Path.of(a[1]));
				println("joined the server in " + a[1]);
			}
			case "join" -> Server.playerJoins();
			case "ping" -> {
				mc.connection.players.put(mc.field_1724.method_5667(), new net.minecraft.class_640(mc.field_1724.method_5667(), Integer.parseInt(a[1])));
				println("latency " + a[1] + " ms");
			}
			case "aim" -> {
				if (a.length == 4) {
					// A block: the crosshair on its top face.
					net.minecraft.class_2338 pos = new net.minecraft.class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
					mc.field_1765 = new net.minecraft.class_3965(new net.minecraft.class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5), net.minecraft.class_2350.field_11036, pos, false);
				} else mc.field_1765 = new net.minecraft.class_3966(entity(a[1]));
				println("aiming at " + line.substring(4));
			}
			case "sidebar" -> {
				net.minecraft.class_266 o = new net.minecraft.class_266("sidebar", class_2561.method_43470(a[1]));
				for (int i = 2; i < a.length; i++) o.scores.put(a[i].substring(0, a[i].indexOf('=')), Integer.parseInt(a[i].substring(a[i].indexOf('=') + 1)));
				mc.field_1687.sidebar = o;
				println("sidebar " + a[1] + " with " + o.scores.size() + " scores");
			}
			case "world" -> {
				KEPT.clear();
				Server.join(mc, a.length > 1 ? a[1] : "overworld");
				println("joined a world");
			}
			case "give" -> give(a);
			case "draws" -> {
				Draws.Draw last = null;
				int n = 0;
				for (Draws.Draw d : Draws.all()) {
					if (d.equals(last)) n++;
					else {
						if (last != null) println(draw(last, n));
						last = d;
						n = 1;
					}
				}
				if (last != null) println(draw(last, n));
			}
			case "cmd" -> command(line.substring(line.indexOf(' ') + 1));
			case "effect" -> effect(a);
			case "web" -> web(a, line);
			case "pack" -> {
				// The integrated server sends the player its required resource pack.
				if (mc.connection == null) throw new IllegalStateException("no world");
				mc.connection.method_52784(new net.minecraft.class_2720(java.util.UUID.nameUUIDFromBytes(a[1].getBytes(StandardCharsets.UTF_8)), a[1], "", true));
			}
			case "wear" -> wear(a);
			case "spawn" -> spawn(a);
			case "status" -> {
				mc.connection.method_11148(new net.minecraft.class_2663(entity(a[1]), Byte.parseByte(a[2])));
				println("status " + a[2] + " for " + a[1]);
			}
			case "reload" -> {
				mc.method_1521();
				println("reloading resources");
			}
			case "hurt" -> hurt(a);
			case "win" -> {
				// The End's exit portal: the end poem and credits roll; closing them respawns the player.
				mc.method_1507(new net.minecraft.class_445(true, Game::respawn));
				println("the credits roll");
			}
			case "respawn" -> respawn();
			case "look" -> {
				mc.field_1724.method_5872(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
				println("looking " + mc.field_1724.method_36454() + " " + mc.field_1724.method_36455());
			}
			case "potion" -> potion(a);
			case "count" -> {
				// The server's slot update: a new stack of the count; one that grew pops, as the client does.
				net.minecraft.class_1661 inv = mc.field_1724.method_31548();
				class_1799 was = inv.method_5438(Integer.parseInt(a[1]));
				class_1799 st = new class_1799(was.method_7909(), Integer.parseInt(a[2]));
				if (st.method_7947() > was.method_7947()) st.method_7912(5);
				inv.method_5447(Integer.parseInt(a[1]), st);
				println("slot " + a[1] + " holds " + st);
			}
			case "tp" -> {
				mc.field_1724.method_5814(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
				println("at " + a[1] + " " + a[2] + " " + a[3]);
			}
			case "block" -> block(a);
			case "burn" -> {
				entity(a[1]).fire = Integer.parseInt(a[2]);
				println(a[1] + (a[2].equals("0") ? " no longer burns" : " burns for " + a[2] + " ticks"));
			}
			case "drop", "frame" -> hang(a);
			case "bind" -> {
				class_304 b = binding(a[1]);
				b.method_1422(net.minecraft.class_3675.class_307.field_1668.key(Integer.parseInt(a[2])));
				class_304.method_1426();
				mc.field_1690.method_1640();
				println("bound " + a[1] + " to " + a[2]);
			}
			case "summon" -> summon(a);
			case "kill" -> {
				mc.field_1687.method_2945(entity(a[1]).method_5628(), net.minecraft.class_1297.class_5529.field_26998);
				println("killed " + a[1]);
			}
			case "unload" -> {
				int cx = Integer.parseInt(a[1]), cz = Integer.parseInt(a[2]);
				for (net.minecraft.class_2818 c : List.copyOf(mc.field_1687.loadedChunks()))
					if (c.method_12004().method_8326() >> 4 == cx && c.method_12004().method_8328() >> 4 == cz) KEPT.put(a[1] + " " + a[2], c);
				mc.field_1687.unload(cx, cz);
				println("unloaded chunk " + a[1] + " " + a[2]);
			}
			case "load" -> {
				net.minecraft.class_2818 c = KEPT.remove(a[1] + " " + a[2]);
				mc.field_1687.load(c != null ? c : new net.minecraft.class_2818(new net.minecraft.class_1923(Integer.parseInt(a[1]), Integer.parseInt(a[2]))));
				println("loaded chunk " + a[1] + " " + a[2]);
			}
			case "particles" -> {
				net.minecraft.class_2394 type = switch (a[1]) {
					case "totem_of_undying" -> net.minecraft.class_2398.field_11220;
					case "crit" -> net.minecraft.class_2398.field_11205;
					case "firework" -> net.minecraft.class_2398.field_11248;
					default -> throw new IllegalArgumentException("no particle " + a[1]);
				};
				int n = Integer.parseInt(a[2]);
				for (int i = 0; i < n; i++) mc.field_1687.method_8406(type, Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]), 0, 0, 0);
				println(n + " " + a[1] + " particles, " + mc.particleManager.particles.size() + " live");
			}
			case "quit" -> {
				if (mc != null) ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc);
				Server.disconnect();
				println("bye");
			}
			default -> println("unknown command: " + a[0]);
		}
	}

	/** One client tick and one frame, at the game's pace of 20 ticks a second. */
	public static void tick() {
		long wait = lastTick + 50 - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		lastTick = System.currentTimeMillis();
		mc.method_1574();
		mc.method_1523(true);
	}

	private static class_437 screen() {
		if (mc.field_1755 == null) throw new IllegalStateException("no screen is open");
		return mc.field_1755;
	}

	private static class_304 binding(String key) {
		class_304 b = class_304.byKey(key);
		if (b == null) throw new IllegalArgumentException("no key binding " + key);
		return b;
	}

	/**
	 * A press and release of a key, by binding translation key or GLFW key code: an open screen
	 * takes it; with none, the binding bound to it counts a press, and a tick runs.
	 */
	private static void key(String k) {
		class_304 b = k.matches("\\d+") ? null : binding(k);
		int code = b != null ? b.bound().code() : Integer.parseInt(k);
		if (mc.field_1755 != null) {
			boolean took = mc.field_1755.method_25404(new class_11908(code, 0, 0));
			println("key " + k + " to " + (mc.field_1755 == null ? "no screen" : mc.field_1755.getClass().getSimpleName()) + (took ? "" : " (not taken)"));
			return;
		}
		if (code == 256) {
			// Escape with no screen open pauses, as the game's keyboard handler does.
			mc.method_1507(new class_433(true));
			println("key " + k + ", screen " + mc.field_1755.getClass().getName());
			return;
		}
		List<class_304> hit = new ArrayList<>();
		if (b != null) hit.add(b);
		else for (class_304 x : class_304.all()) if (x.bound().code() == code) hit.add(x);
		for (class_304 x : hit) x.press();
		tick();
		for (class_304 x : hit) x.release();
		class_437 s = mc.field_1755;
		println("key " + k + (s == null ? "" : ", screen " + s.getClass().getName()));
	}

	private static void modmenu(String[] a) {
		List<ModMenuApi> l = Loader.entrypoints("modmenu", ModMenuApi.class);
		if (a.length == 1) {
			for (int i = 0; i < l.size(); i++) println(i + " " + l.get(i).getClass().getName());
			return;
		}
		class_437 s = l.get(Integer.parseInt(a[1])).getModConfigScreenFactory().create(mc.field_1755);
		mc.method_1507(s);
		println("opened " + (s == null ? "nothing" : s.getClass().getName()));
	}

	/** Runs a client command line, as typed in chat without its slash; feedback is printed. */
	private static void command(String line) {
		CommandDispatcher<FabricClientCommandSource> d = ClientCommandManager.getActiveDispatcher();
		if (d == null) throw new IllegalStateException("no world");
		FabricClientCommandSource source = new FabricClientCommandSource() {
			@Override public void sendFeedback(class_2561 message) {
				println(message.getString());
			}

			@Override public void sendError(class_2561 message) {
				println("error: " + message.getString());
			}

			@Override public class_310 getClient() {
				return mc;
			}

			@Override public class_746 getPlayer() {
				return mc.field_1724;
			}

			@Override public class_638 getWorld() {
				return mc.field_1687;
			}
		};
		try {
			d.execute(line, source);
		} catch (CommandSyntaxException e) {
			println("error: " + e.getMessage() + " at " + e.getCursor());
		}
	}

	/** Puts an item, with any enchantments named after it, into a hotbar slot. */
	private static void give(String[] a) {
		if (mc.field_1724 == null) throw new IllegalStateException("no world");
		class_1799 st = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(a[2])));
		if (a.length > 3) {
			java.util.Map<class_6880<class_1887>, Integer> e = new java.util.LinkedHashMap<>();
			for (int i = 3; i < a.length; i++) e.put(class_6880.of(class_2960.method_60654(a[i]).toString()), 1);
			st.method_57379(class_9334.field_49633, new class_9304(e));
		}
		mc.field_1724.method_31548().method_5447(Integer.parseInt(a[1]), st);
		println("gave " + st + " in slot " + a[1]);
	}

	/** Puts a potion or tipped arrow holding the effects named after it (none: water) into a hotbar slot. */
	private static void potion(String[] a) {
		if (mc.field_1724 == null) throw new IllegalStateException("no world");
		class_1799 st = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(a[2])));
		List<net.minecraft.class_6880<net.minecraft.class_1291>> effects = new ArrayList<>();
		for (int i = 3; i < a.length; i++) effects.add(effectEntry(a[i]));
		st.method_57379(class_9334.field_49651, new net.minecraft.class_1844(effects));
		mc.field_1724.method_31548().method_5447(Integer.parseInt(a[1]), st);
		println("gave " + st + " with " + effects.size() + " effects in slot " + a[1]);
	}

	/** Puts a status effect on the player for some seconds, at a level (0 is the first). */
	private static void effect(String[] a) {
		if (mc.field_1724 == null) throw new IllegalStateException("no world");
		net.minecraft.class_6880<net.minecraft.class_1291> e = effectEntry(a[1]);
		mc.field_1724.addEffect(new net.minecraft.class_1293(e, Integer.parseInt(a[2]) * 20, a.length > 3 ? Integer.parseInt(a[3]) : 0));
		println("effect " + a[1] + " for " + a[2] + " s");
	}

	/** The registered status effect with this id. */
	private static net.minecraft.class_6880<net.minecraft.class_1291> effectEntry(String name) {
		class_2960 id = class_2960.method_60654(name);
		// The effects register when their class first loads.
		net.minecraft.class_1291 v = net.minecraft.class_1294.field_5919 == null ? null : class_7923.field_41174.method_63535(id);
		if (v == null) throw new IllegalArgumentException("no effect " + name);
		return net.minecraft.class_6880.of(id.toString(), v);
	}

	/** Puts a file, player, cape, link code, review, news item, partner, release or friend request on the web stand-in. */
	private static void web(String[] a, String line) {
		switch (a[1]) {
			case "put" -> Web.put(a[2], file(a[3]));
			case "player" -> Web.player(a[2], file(a[3]), a.length > 4 && a[4].equals("slim"));
			case "cape" -> Web.cape(a[2], a[3], file(a[4]));
			case "code" -> Web.code(a[2]);
			case "review" -> Web.review(a[2], Integer.parseInt(a[3]), line.split("\\s+", 5)[4]);
			case "news" -> Web.news(a[2], line.split("\\s+", 4)[3]);
			case "partner" -> Web.partner(a[2], line.split("\\s+", 4)[3]);
			case "release" -> Web.release(a[2], String.join(" ", Arrays.copyOfRange(a, 3, a.length - 1)), file(a[a.length - 1]));
			case "request" -> Web.request(a[2], a[3]);
			default -> throw new IllegalArgumentException("no web " + a[1]);
		}
		println("web " + a[1] + " " + a[2]);
	}

	/** A file's bytes, from the game directory unless the path is absolute. */
	private static byte[] file(String name) {
		try {
			return java.nio.file.Files.readAllBytes(Loader.INSTANCE.getGameDir().resolve(name));
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Puts an item into an equipment slot: head, chest, legs, feet or offhand. */
	private static void wear(String[] a) {
		if (mc.field_1724 == null) throw new IllegalStateException("no world");
		net.minecraft.class_1304 slot = switch (a[1]) {
			case "head" -> net.minecraft.class_1304.field_6169;
			case "chest" -> net.minecraft.class_1304.field_6174;
			case "legs" -> net.minecraft.class_1304.field_6172;
			case "feet" -> net.minecraft.class_1304.field_6166;
			case "offhand" -> net.minecraft.class_1304.field_6171;
			default -> throw new IllegalArgumentException("no slot " + a[1]);
		};
		class_1799 st = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(a[2])));
		net.minecraft.class_1309 who = a.length > 3 ? (net.minecraft.class_1309) entity(a[3]) : mc.field_1724;
		who.equipment.put(slot, st);
		println((a.length > 3 ? a[3] + " wearing " : "wearing ") + st + " on " + a[1]);
	}

	/** A named player or mob joins the world two blocks in front of the player, under the crosshair. */
	private static void spawn(String[] a) {
		if (mc.field_1724 == null) throw new IllegalStateException("no world");
		net.minecraft.class_243 at = mc.field_1724.method_33571().method_1019(mc.field_1724.method_5720().method_1021(2));
		double y = mc.field_1724.method_23318();
		net.minecraft.class_1309 e;
		if (a[1].equals("player")) {
			net.minecraft.class_742 p = new net.minecraft.class_742(mc.field_1687, at.field_1352, y, at.field_1350);
			p.name = a[2];
			e = p;
		} else e = new net.minecraft.class_1309(mc.field_1687, at.field_1352, y, at.field_1350);
		mc.field_1687.method_53875(e);
		mc.field_1765 = new net.minecraft.class_3966(e);
		println("spawned " + a[1] + " " + a[2]);
	}

	/** The entity named so ("me" is the player): a player by name, else a spawned mob by its spawn name. */
	private static net.minecraft.class_1297 entity(String name) {
		if (name.equals("me")) return mc.field_1724;
		if (name.startsWith("#")) return mc.field_1687.method_8469(Integer.parseInt(name.substring(1)));
		for (net.minecraft.class_1297 e : mc.field_1687.entities)
			if (e instanceof net.minecraft.class_1657 p && p.name.equals(name)) return e;
		throw new IllegalArgumentException("no entity " + name);
	}

	/** The server hurts the entity; a player with no health left sees the death screen. */
	private static void hurt(String[] a) {
		net.minecraft.class_1309 e = (net.minecraft.class_1309) entity(a[1]);
		e.hurt(Float.parseFloat(a[2]));
		println("hurt " + a[1] + ", health " + e.method_6032());
		if (e == mc.field_1724 && e.method_29504()) mc.method_1507(new net.minecraft.class_418(class_2561.method_43470("Player died"), false));
	}

	/** The dead player comes back: a new player at the spawn, and the death screen closes. */
	private static void respawn() {
		mc.field_1687.entities.remove(mc.field_1724);
		net.minecraft.class_634 connection = mc.field_1724.field_3944;
		mc.field_1724 = new class_746(mc.field_1687);
		mc.field_1724.field_3944 = connection;
		mc.field_1687.entities.add(mc.field_1724);
		mc.method_1507(null);
		println("respawned");
	}

	/** Sets a block in the world, with any properties given as name=value; the world tells its listeners. */
	private static void block(String[] a) {
		if (mc.field_1687 == null) throw new IllegalStateException("no world");
		net.minecraft.class_2680 state = class_7923.field_41175.method_63535(class_2960.method_60654(a[4])).method_9564();
		for (int i = 5; i < a.length; i++) state = state.with(a[i].substring(0, a[i].indexOf('=')), a[i].substring(a[i].indexOf('=') + 1));
		net.minecraft.class_2338 pos = new net.minecraft.class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
		if (!mc.field_1687.method_8652(pos, state, 3)) throw new IllegalArgumentException("no chunk loaded at " + pos);
		println("block " + state + " at " + a[1] + " " + a[2] + " " + a[3]);
	}

	/** The chunks the server keeps while the client has them unloaded, by "cx cz". */
	private static final java.util.Map<String, net.minecraft.class_2818> KEPT = new java.util.HashMap<>();

	/** An entity of a kind (mob, crystal, orb [amount], stand) joins the world at x y z; its number is printed. */
	private static void summon(String[] a) {
		if (mc.field_1687 == null) throw new IllegalStateException("no world");
		double x = Double.parseDouble(a[2]), y = Double.parseDouble(a[3]), z = Double.parseDouble(a[4]);
		net.minecraft.class_1297 e = switch (a[1]) {
			case "mob" -> new net.minecraft.class_1309(mc.field_1687, x, y, z);
			case "crystal" -> new net.minecraft.class_1511(mc.field_1687, x, y, z);
			case "orb" -> new net.minecraft.class_1303(mc.field_1687, x, y, z, a.length > 5 ? Integer.parseInt(a[5]) : 1);
			case "stand" -> new net.minecraft.class_1531(mc.field_1687, x, y, z);
			default -> throw new IllegalArgumentException("no entity kind " + a[1]);
		};
		mc.field_1687.method_53875(e);
		println("summoned " + a[1] + " #" + e.method_5628());
	}

	/** An item entity (drop) or an item frame (frame) holding the item, two blocks in front of the player. */
	private static void hang(String[] a) {
		if (mc.field_1724 == null) throw new IllegalStateException("no world");
		net.minecraft.class_243 at = mc.field_1724.method_33571().method_1019(mc.field_1724.method_5720().method_1021(2));
		class_1799 st = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(a[1])));
		net.minecraft.class_1297 e;
		if (a[0].equals("drop")) {
			net.minecraft.class_1542 item = new net.minecraft.class_1542(mc.field_1687, at.field_1352, at.field_1351, at.field_1350);
			item.method_6979(st);
			e = item;
		} else {
			net.minecraft.class_1533 frame = new net.minecraft.class_1533(mc.field_1687, at.field_1352, at.field_1351, at.field_1350);
			frame.method_6935(st);
			e = frame;
		}
		mc.field_1687.method_53875(e);
		println((a[0].equals("drop") ? "dropped " : "framed ") + st);
	}

	private static String draw(Draws.Draw d, int n) {
		return d.pipeline() + " -> " + d.target() + (d.samplers().isEmpty() ? "" : " " + d.samplers()) + (n > 1 ? " x" + n : "");
	}

	/** The mouse position, from the last click. */
	public static int[] mouse() {
		return new int[] {mouseX, mouseY};
	}

	/** Prints a line of the game's output. */
	public static synchronized void println(String s) {
		OUT.append(s).append('\n');
	}

	private static String take() {
		String s = OUT.toString();
		OUT.setLength(0);
		return s;
	}
}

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
		System.out.print(start(Path.of(args[0]), server));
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
		if (server != Agent.server()) throw new IllegalStateException("the mixin agent was started for the other side");
		Event.clearAll();
		ModelPlugins.clear();
		class_304.clearAll();
		PayloadTypeRegistry.clearAll();
		ServerPlayNetworking.clearAll();
		ClientPlayNetworking.clearAll();
		Server.stop();
		Draws.clear();
		HudElementRegistry.clearAll();
		ClientCommandManager.setActiveDispatcher(null);
		Loader.INSTANCE.setup(dir, server);
		for (PreLaunchEntrypoint e : Loader.entrypoints("preLaunch", PreLaunchEntrypoint.class)) e.onPreLaunch();
		if (!server) mc = new class_310(Loader.INSTANCE.getGameDir());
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
				boolean took = screen().method_25402(c, false);
				screen().method_25406(c);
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
			case "world" -> {
				Server.join(mc);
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
			case "quit" -> {
				if (mc != null) ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc);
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
			println("key " + k + " to " + mc.field_1755.getClass().getSimpleName() + (took ? "" : " (not taken)"));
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

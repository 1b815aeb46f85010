package net.minecraft;

import java.nio.file.Path;

/**
 * Stand-in for Minecraft's client (MinecraftClient): the one instance the stand-in game runs. It
 * holds the screen, the player and world once joined, the options, and ticks and renders on the
 * game's call.
 */
public class class_310 {
	private static class_310 instance;

	public class_437 field_1755;
	public class_746 field_1724;
	public class_638 field_1687;
	public class_636 field_1761;
	public final class_327 field_1772 = new class_327();
	public final class_315 field_1690;
	public final class_309 field_1774 = new class_309();
	public final class_757 field_1773 = new class_757(this);
	public final class_329 field_1705 = new class_329(this);
	public class_239 field_1765;
	/** The connection to the server while in a world. */
	public class_634 connection;
	/** Ticks until the use key may act again. */
	private int field_1752;
	private final java.util.Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
	private final class_1041 window = new class_1041(1280, 720, 2);
	private final class_276 framebuffer;
	private final class_3283 resourcePacks = new class_3283();
	private final class_898 entityRenderers = new class_898();
	private final standin.Atlases atlases = new standin.Atlases();
	private final class_1060 textures = new class_1060();
	private final class_1144 soundManager = new class_1144();
	/** The frames drawn in the last whole second. */
	private static int field_1738;
	private int frames;
	private long nextFpsUpdate = System.currentTimeMillis() + 1000L;
	/** The server being played on, when not in singleplayer. */
	private class_642 currentServer;
	private final class_776 blockModels = new class_776();
	public final class_761 field_1769 = new class_761();
	/** The world's particles. */
	public final class_702 particleManager = new class_702();
	private final Path runDir;
	/** The game directory. */
	public final java.io.File field_1697;

	public class_310(Path runDir) {
		instance = this;
		this.runDir = runDir;
		this.field_1697 = runDir.toFile();
		this.field_1690 = new class_315(runDir);
		this.framebuffer = new class_276(window.method_4489(), window.method_4506());
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		if (screen == null && field_1687 == null) screen = new class_442();
		field_1755 = screen;
		// A screen takes the keys: every held binding lets go.
		if (screen != null) for (class_304 k : class_304.all()) k.method_23481(false);
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
		method_24288();
	}

	/** Puts the window title in the window. */
	public void method_24288() {
		window.title = method_24287();
	}

	/**
	 * One client tick: the queued tasks, the tick events, the screen's tick or else the attack and
	 * use keys, and the world's tick (its textures' animations, then its entities, the player's
	 * among them).
	 */
	public void method_1574() {
		for (Runnable r; (r = tasks.poll()) != null; ) r.run();
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (field_1752 > 0) field_1752--;
		if (field_1755 != null) field_1755.method_25393();
		else if (field_1724 != null) {
			while (field_1690.field_1886.method_1436()) method_1536();
			// While an item is being used (eaten) the use key holds it; let go, the use stops.
			if (field_1724.itemUseTimeLeft > 0 && !field_1690.field_1904.method_1434()) field_1724.itemUseTimeLeft = 0;
			while (field_1690.field_1904.method_1436()) if (field_1724.itemUseTimeLeft == 0) method_1583();
			while (field_1690.field_1822.method_1436()) method_1507(new class_490(new class_1723()));
			while (field_1690.field_1890.method_1436()) method_1507(new class_408(""));
			if (field_1690.field_1904.method_1434() && field_1752 == 0 && field_1724.itemUseTimeLeft == 0) method_1583();
		}
		if (field_1687 != null) {
			method_1531().tick();
			field_1687.time++;
			field_1687.timeOfDay++;
			// Every entity of the world ticks, the player with them.
			for (class_1297 e : field_1687.method_18112()) e.method_5773();
			particleManager.method_3057();
		}
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** One frame. */
	public void method_1523(boolean tick) {
		field_1773.method_3192(tick);
		frames++;
		if (System.currentTimeMillis() >= nextFpsUpdate) {
			field_1738 = frames;
			frames = 0;
			nextFpsUpdate += 1000L;
		}
	}

	private final class_3300 resources = new standin.Resources();

	public class_3300 method_1478() {
		return resources;
	}

	/** Runs the task on the client thread, at the start of the next tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Whether the world is the integrated server's. */
	public boolean method_1542() {
		return standin.Server.running();
	}

	public class_634 method_1562() {
		return connection;
	}

	/** The use key's work: use the held item on the block under the crosshair. */
	private void method_1583() {
		if (field_1724 == null || field_1761 == null) return;
		field_1752 = 4;
		if (field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
			if (field_1761.method_2896(field_1724, class_1268.field_5808, hit) == class_1269.field_5812) {
				field_1724.method_6104(class_1268.field_5808);
				return;
			}
		}
		// Not used on a block: the item is used by itself (food starts being eaten).
		field_1761.method_2919(field_1724, class_1268.field_5808);
	}

	/** The attack key's work: hit the entity under the crosshair, and swing. */
	private boolean method_1536() {
		if (field_1724 == null || field_1761 == null) return false;
		boolean hit = false;
		if (field_1765 instanceof class_3966 e) {
			field_1761.method_2918(field_1724, e.method_17782());
			hit = true;
		}
		field_1724.method_6104(class_1268.field_5808);
		return hit;
	}

	public class_276 method_1522() {
		return framebuffer;
	}

	public class_1060 method_1531() {
		return textures;
	}

	public class_776 method_1541() {
		return blockModels;
	}

	public class_1041 method_22683() {
		return window;
	}

	public Path method_1479() {
		Path p = runDir.resolve("resourcepacks");
		try {
			java.nio.file.Files.createDirectories(p);
		} catch (java.io.IOException ignored) {
		}
		return p;
	}

	public class_3283 method_1520() {
		return resourcePacks;
	}

	public class_898 method_1561() {
		return entityRenderers;
	}

	public standin.Atlases method_72703() {
		return atlases;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	/** The entity the camera sees from, when not the player's own. */
	public class_1297 cameraEntity;

	/** The entity the camera sees from: the player unless another was set. */
	public class_1297 method_1560() {
		return cameraEntity != null ? cameraEntity : field_1724;
	}

	public int method_47599() {
		return field_1738;
	}

	public class_642 method_1558() {
		return currentServer;
	}

	/** The window title: the game and version, and where it is being played. */
	private String method_24287() {
		StringBuilder b = new StringBuilder("Minecraft 1.21.11");
		if (field_1687 != null) b.append(" - ").append(currentServer != null ? "Multiplayer (3rd-party Server)" : "Singleplayer");
		return b.toString();
	}

	/** The window was resized: the GUI scale is worked out again and the screen laid out anew. */
	public void method_15993() {
		int scale = window.method_4476(window.method_4495(), false);
		window.method_15997(scale);
		if (field_1755 != null) field_1755.method_25423(this, window.method_4486(), window.method_4502());
	}

	/**
	 * The signed-in account: at start the stand-in account, a Microsoft account named Player,
	 * whose access token is as long as a real one (mods take a short token for an offline account).
	 */
	private class_320 field_1726 = new class_320("Player", java.util.UUID.nameUUIDFromBytes("Player".getBytes(java.nio.charset.StandardCharsets.UTF_8)),
		"standin-access-token-of-this-machine-account", java.util.Optional.empty(), java.util.Optional.empty(), class_320.class_321.field_34962);
	private final class_7497 apiServices = new class_7497(new standin.Auth());
	private com.mojang.authlib.minecraft.UserApiService field_26902 = com.mojang.authlib.minecraft.UserApiService.OFFLINE;
	private java.util.concurrent.CompletableFuture<com.mojang.authlib.minecraft.UserApiService.UserProperties> field_47680 =
		java.util.concurrent.CompletableFuture.completedFuture(new com.mojang.authlib.minecraft.UserApiService.UserProperties());
	private class_7853 field_39068 = class_7853.field_40877;
	/** The signed-in account's profile, as the session server gave it. */
	private java.util.concurrent.CompletableFuture<com.mojang.authlib.yggdrasil.ProfileResult> field_45899 =
		java.util.concurrent.CompletableFuture.completedFuture(new com.mojang.authlib.yggdrasil.ProfileResult(
			new com.mojang.authlib.GameProfile(field_1726.method_44717(), field_1726.method_1676())));
	private class_7574 field_39492 = new class_7574(field_1726);
	private final class_1071 skinProvider = new class_1071();
	private final class_1076 languageManager = new class_1076();
	private final class_374 toastManager = new class_374();
	/** The overlay shown over everything, e.g. while resources load. */
	private class_4071 overlay;
	private volatile boolean running = true;

	public class_320 method_1548() {
		return field_1726;
	}

	public class_7497 method_73361() {
		return apiServices;
	}

	public class_1071 method_1582() {
		return skinProvider;
	}

	public class_1076 method_1526() {
		return languageManager;
	}

	public class_374 method_1566() {
		return toastManager;
	}

	public class_4071 method_18506() {
		return overlay;
	}

	public void method_18502(class_4071 overlay) {
		this.overlay = overlay;
	}

	public void method_1584(class_642 server) {
		currentServer = server;
	}

	/** Asks the game to stop after this frame. */
	public void method_1592() {
		running = false;
	}

	/** Whether the game keeps running (for the stand-in game). */
	public boolean running() {
		return running;
	}

	/** Leaves the world: DISCONNECT fires, and the client holds no world, player or server any more. */
	public void method_72099() {
		if (connection != null) net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		field_1687 = null;
		field_1724 = null;
		field_1761 = null;
		connection = null;
		currentServer = null;
		method_1507(null);
	}

	public final class_312 field_1729 = new class_312();

	private final class_324 blockColors = new class_324();

	public class_324 method_1505() {
		return blockColors;
	}

	private final class_3268 defaultPack = new class_3268();

	public class_3268 method_45573() {
		return defaultPack;
	}

	/**
	 * Reloads the resources behind the loading overlay; the stand-in reads resources when asked, so
	 * the reload is done at once and the overlay fades out.
	 */
	public java.util.concurrent.CompletableFuture<Void> method_1521() {
		class_425 splash = new class_425(this, true);
		splash.progress(1f);
		overlay = splash;
		return java.util.concurrent.CompletableFuture.completedFuture(null);
	}

	/** The stand-in draws its frames as a tick ends, so a frame is always a whole tick on. */
	private final class_9779 tickCounter = ignoreFreeze -> 1f;

	public class_9779 method_61966() {
		return tickCounter;
	}

	private final class_5599 entityModels = new class_5599();

	public class_5599 method_31974() {
		return entityModels;
	}
}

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
	public class_239 field_1765;
	private final class_1041 window = new class_1041(1280, 720, 2);
	private final class_276 framebuffer;
	private final class_3283 resourcePacks = new class_3283();
	private final class_898 entityRenderers = new class_898();
	private final standin.Atlases atlases = new standin.Atlases();
	private final Path runDir;

	public class_310(Path runDir) {
		instance = this;
		this.runDir = runDir;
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
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
	}

	/** One client tick: the tick events and the screen's tick. */
	public void method_1574() {
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (field_1755 != null) field_1755.method_25393();
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** One frame. */
	public void method_1523(boolean tick) {
		field_1773.method_3192(tick);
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
}

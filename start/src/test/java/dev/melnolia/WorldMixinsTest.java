package dev.melnolia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.azure.Cfg;
import dev.azure.Mod;
import dev.azure.Shown;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class WorldMixinsTest {
	/** Whether the last frame drew with the pipeline and, when given, the texture. */
	static boolean drew(String pipeline, String texture) {
		return Draws.of(pipeline).stream().anyMatch(d -> texture == null || d.samplers().containsValue(texture));
	}

	static boolean hud(String sprite) {
		Game.run("screen");
		return class_310.method_1551().field_1773.gui.ops.stream().anyMatch(o -> o instanceof class_11246.Texture t && t.id().toString().equals(sprite));
	}

	static boolean fill(int argb) {
		return class_310.method_1551().field_1773.gui.ops.stream().anyMatch(o -> o instanceof class_11246.Fill f && f.color() == argb);
	}

	/** The time of day every draw of the last frame was given (its Globals block), 0 to 1. */
	static float dayTime() {
		return Draws.all().stream().filter(d -> d.uniforms().containsKey("Globals")).findFirst().orElseThrow().floats("Globals")[3];
	}

	/** How many particles live after the world spawns these ("kind n") in front of the player. */
	static int live(String particles) {
		String out = Game.run("particles " + particles + " 0 65 2");
		return Integer.parseInt(out.substring(out.indexOf(", ") + 2, out.indexOf(" live")));
	}

	/** How wide the floating totem of a pop is drawn, a few ticks after the pop. */
	static float totem() {
		Game.run("status me 35");
		Game.run("tick 3");
		List<Draws.Vertex> v = Draws.of("item_entity_translucent_cull").get(0).vertices();
		return (float) (v.stream().mapToDouble(Draws.Vertex::x).max().orElseThrow() - v.stream().mapToDouble(Draws.Vertex::x).min().orElseThrow());
	}

	/** The environmental fog's start and end the last frame drew the world with. */
	static float[] fog() {
		float[] f = Draws.all().stream().filter(d -> d.uniforms().containsKey("Fog")).findFirst().orElseThrow().floats("Fog");
		return new float[] {f[4], f[5]};
	}

	/** The frame of the fire overlay's sprite the last frame drew into the atlas. */
	static String fireFrame() {
		return Draws.of("pipeline/animate_sprite").stream().map(d -> d.samplers().get("Sprite")).filter(s -> s.contains("fire_1")).findFirst().orElseThrow();
	}

	@Test
	void hudMixinsChangeTheHudOnlyWhileTheirModuleIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		for (String c : List.of("give 0 minecraft:shield", "effect minecraft:blindness 30", "sidebar Kills Steve=3 Alex=5", "burn me 100", "tick"))
			Game.run(c);
		assertTrue(hud("minecraft:hud/crosshair") && hud("minecraft:hud/effect_background"));
		assertFalse(fill(0x382AFF5A));
		assertTrue(drew("block_screen_effect", null), "the fire overlay");
		float kills = Shown.text("Kills").x();

		for (String id : List.of("cross", "pots", "shield", "sb", "nofire")) Mod.get(id).put(true);
		Cfg.si("sb.sc", 150);
		Game.run("tick");
		assertFalse(hud("minecraft:hud/crosshair") || hud("minecraft:hud/effect_background"));
		assertTrue(fill(0xFFFFFFFF), "Azure's crosshair");
		assertTrue(fill(0x382AFF5A), "the ready shield's green");
		assertTrue(Shown.text("Kills").x() < kills, "the sidebar grows leftwards");
		assertFalse(drew("block_screen_effect", null));
		// Totem Pop Size is on from the start: its pop totem is 60 % of the game's.
		Game.run("give 0 minecraft:air");
		float small = totem();
		Mod.get("totpop").put(false);
		assertEquals(0.6f, small / totem(), 0.01f);
	}

	@Test
	void worldMixinsChangeTheFrameOnlyWhileTheirModuleIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		assertTrue(Game.run("particles firework 5 0 65 2").contains("5 live"));
		for (String c : List.of("spawn mob Zed", "block 0 64 2 minecraft:obsidian", "aim 0 64 2", "block 1 64 2 minecraft:cobweb", "tick"))
			Game.run(c);
		assertTrue(Draws.of("pipeline/lines").get(0).vertices().stream().allMatch(v -> v.color() == 0x66000000), "the game's outline");
		assertTrue(drew("pipeline/cutout", null) && !drew("pipeline/translucent", null), "the cobweb");
		assertTrue(drew("entity_translucent", "minecraft:textures/misc/shadow.png"));
		assertFalse(drew("azure:pipeline/sky", null) || drew("entity_translucent", "minecraft:textures/environment/rain.png"));
		assertEquals(0.5f, Draws.of("pipeline/lightmap").get(0).floats("LightmapInfo")[3]);
		float time = dayTime();

		for (String id : List.of("bhl", "seecob", "noshadow", "noprt", "sky", "evleno", "time", "weather")) Mod.get(id).put(true);
		Cfg.si("evleno.fb", 1);
		Cfg.si("weather.w", 1);
		Game.run("block 2 64 2 minecraft:cobweb"); // the chunk is built again, its cobwebs see-through
		// Particles: fireworks are dropped, critical hits kept (the module's default).
		int live = live("crit 0");
		assertEquals(List.of(live, live + 5), List.of(live("firework 5"), live("crit 5")));
		Game.run("tick");
		assertTrue(drew("debug_filled_box", null) && Draws.of("pipeline/lines").get(0).vertices().stream().noneMatch(v -> v.color() == 0x66000000), "Azure's highlight");
		assertTrue(drew("pipeline/translucent", null) && !drew("pipeline/cutout", null));
		assertFalse(drew("entity_translucent", "minecraft:textures/misc/shadow.png"));
		assertTrue(drew("azure:pipeline/sky", null) && drew("entity_translucent", "minecraft:textures/environment/rain.png"));
		assertEquals(15f, Draws.of("pipeline/lightmap").get(0).floats("LightmapInfo")[3]);
		assertTrue(time < 0.01f);
		assertEquals(1000 / 24000f, dayTime(), 1e-4f, "Day");
	}

	@Test
	void fogAndAnimationMixinsChangeTheFrameOnlyWhileTheirModuleIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		// The eyes in water: the game's short fog, pushed out by Clear Water and Lava to the render
		// distance (192 blocks); in lava to fixed distances.
		Game.run("block 0 65 0 minecraft:water");
		Game.run("tick");
		assertArrayEquals(new float[] {-8, 96}, fog());
		Mod.get("clrliq").put(true);
		Game.run("tick");
		assertArrayEquals(new float[] {192 * 0.35f, 192}, fog());
		Game.run("block 0 65 0 minecraft:lava");
		Game.run("tick");
		assertArrayEquals(new float[] {2, 28}, fog());
		// The Nether's thick fog, pushed out by Clear Nether Fog.
		Game.run("world the_nether");
		Game.run("block 0 64 2 minecraft:obsidian");
		Game.run("tick");
		assertArrayEquals(new float[] {9.6f, 96}, fog());
		Mod.get("nfog").put(true);
		Game.run("tick");
		assertArrayEquals(new float[] {192 * 0.6f, 192 * 1.4f}, fog(), 0.01f);

		// The fire overlay's sprite moves on a frame each tick, until Disable Animations freezes
		// fire (its default), unless fire is left out of it.
		Game.run("burn me 100");
		Game.run("tick 2");
		String frame = fireFrame();
		Game.run("tick");
		assertNotEquals(frame, fireFrame());
		Mod.get("noanim").put(true);
		frame = fireFrame();
		Game.run("tick");
		assertEquals(frame, fireFrame());
		Cfg.si("noanim.fir", 0);
		Game.run("tick");
		assertNotEquals(frame, fireFrame());
	}
}

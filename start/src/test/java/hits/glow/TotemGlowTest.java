/*
 * Drives the game through text commands to check the totem glow mod: the K key and its ModMenu
 * entry open the panel, Done writes zalvinex.json, and each Show-tab switch (first person, hotbar
 * and inventory, world, pop) turns its own glow on or off. The helpers share one sequence: open
 * with K, wait ten ticks for the panel to slide in, Tab three times to Show, click rows, Escape.
 * Tests then read the last frame's draws by pipeline name, and glowOn runs before any glow is
 * checked.
 */
package hits.glow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;
import standin.Panels;

class TotemGlowTest {
	/** The Show tab's rows, and where to click them. */
	static final int HAND = 130, GUI = 160, WORLD = 190, POP = 220;

	/** Azure switches Totem Glow off at its first start: K, the header's switch when it shows Off, Escape (which saves). */
	static void glowOn() {
		Game.run("key key.zalvinex.open");
		Game.run("tick 10");
		// The click lands only while the header reads Off, so calling glowOn on a panel that is
		// already on leaves it on instead of toggling it back off.
		if (Game.run("screen").contains("\n  Off\n")) Game.run("click 505 70");
		Game.run("key 256");
	}

	/** K, Tab to the Show tab, clicks these rows, Escape. */
	static void show(int... rows) {
		Game.run("key key.zalvinex.open");
		Game.run("tick 10");
		// Three Tabs from the first tab reach the Show tab, and the heights in HAND to POP are
		// only right there.
		for (int i = 0; i < 3; i++) Game.run("key 258");
		for (int y : rows) Game.run("click 400 " + y);
		Game.run("key 256");
		// One tick after Escape lets a new frame draw with the changed settings, so the draws read
		// next reflect them.
		Game.run("tick");
	}

	/** How many vertices the last frame drew into the glow mask. */
	static int masked() {
		// Adds up the vertex counts of every mask draw, so 0 means nothing glowed and each drawn
		// face adds 4 (a totem in hand gives 8).
		return Draws.of("zalvinex:pipeline/mask").stream().mapToInt(d -> d.vertices().size()).sum();
	}

	/** A colour from the Merge block's floats at i, scaled so its brightest channel is FF. */
	static String colour(float[] f, int i) {
		// Dividing by the largest channel drops brightness: 0.2, 0.6, 0.2 gives 85, 255, 85, which
		// prints as 55FF55. All zeros give NaN, which Math.round turns into 0, so "000000".
		float top = Math.max(f[i], Math.max(f[i + 1], f[i + 2]));
		return String.format("%02X%02X%02X", Math.round(f[i] / top * 255), Math.round(f[i + 1] / top * 255), Math.round(f[i + 2] / top * 255));
	}

	@Test
	void keyKAndModMenuOpenThePanel(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		// The output of the key press names the screen that opened, here the panel's class.
		assertTrue(Game.run("key key.zalvinex.open").contains("screen hits.glow.ui.Panel"));
		Game.run("tick 10");
		String screen = Game.run("screen");
		assertTrue(screen.contains("Totem Glow") && screen.contains("Eye glow") && screen.contains("#55FF55"), screen);
		Game.run("key 256");

		Panels.open("hits.glow.ModMenuHook");
		// Opening through the ModMenu entry must give the same Panel class as the K key.
		assertInstanceOf(hits.glow.ui.Panel.class, class_310.method_1551().field_1755);
	}

	@Test
	void doneSavesTheSettingsToZalvinexJson(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.zalvinex.open");
		Game.run("tick 10");
		for (int i = 0; i < 3; i++) Game.run("key 258");
		Game.run("click 400 " + WORLD);
		// Done at 490 286 is clicked instead of Escape, so this checks that Done alone writes the
		// file.
		Game.run("click 490 286");
		JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("config/zalvinex.json"))).getAsJsonObject();
		// Only the World row was clicked, so only world turns false; the file must still hold the
		// untouched hand and pop as true.
		assertFalse(c.get("world").getAsBoolean());
		assertTrue(c.get("hand").getAsBoolean() && c.get("pop").getAsBoolean());
	}

	@Test
	void aTotemInHandGlowsGreenWhileFirstPersonIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		glowOn();
		Game.run("give 0 minecraft:glowstone");
		Game.run("tick");
		// Glowstone in slot 0 adds nothing to the mask; only a totem counts.
		assertEquals(0, masked());
		Game.run("give 0 minecraft:totem_of_undying");
		Game.run("tick");
		// Its two faces, glowing the eyes' 55FF55.
		assertEquals(8, masked());
		// Offsets 0 and 16 of the Merge block must both scale to the eye colour.
		float[] merge = Draws.of("zalvinex:pipeline/merge_1").get(0).floats("Merge");
		assertEquals(List.of("55FF55", "55FF55"), List.of(colour(merge, 0), colour(merge, 16)));
		show(HAND);
		assertEquals(0, masked());
		// With the First person row off, the merge pass is skipped as well, not only the mask.
		assertTrue(Draws.of("zalvinex:pipeline/merge_1").isEmpty());
	}

	@Test
	void droppedAndFramedTotemsGlowWhileWorldIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		glowOn();
		Game.run("drop minecraft:totem_of_undying");
		Game.run("frame minecraft:totem_of_undying");
		Game.run("drop minecraft:glowstone");
		Game.run("tick");
		// Two totems, one dropped and one framed, give 8 vertices each; the dropped glowstone adds
		// none.
		assertEquals(16, masked());
		show(WORLD);
		assertEquals(0, masked());
	}

	@Test
	void aTotemPopGlowsWhilePopIsOnEvenWithHandAndWorldOff(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		glowOn();
		// Hand and World are switched off first, so the 8 mask vertices after the status can only
		// come from Pop.
		show(HAND, WORLD);
		Game.run("status me 35");
		Game.run("tick");
		assertEquals(8, masked());
		assertEquals(1, Draws.of("zalvinex:pipeline/merge_1").size());
		show(POP);
		// The same status is sent again, so the only change from the first run is the Pop switch.
		Game.run("status me 35");
		Game.run("tick");
		assertEquals(0, masked());
	}

	@Test
	void aTotemInTheHotbarGetsAHaloWhileHotbarAndInventoryIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		glowOn();
		Game.run("give 3 minecraft:totem_of_undying");
		// The totem sits in slot 3 and glowstone in slot 4, so a single halo shows that only the
		// totem's slot is picked.
		Game.run("give 4 minecraft:glowstone");
		Game.run("tick");
		// One halo, baked from the totem's slot of the GUI item atlas, painted over the frame.
		assertEquals(1, Draws.of("zalvinex:pipeline/halo").size());
		assertEquals("GUI item atlas", Draws.of("zalvinex:pipeline/grab").get(0).samplers().get("InSampler"));
		// The halo's colour is read from merge_0, while the hand glow's comes from merge_1.
		assertEquals("55FF55", colour(Draws.of("zalvinex:pipeline/merge_0").get(0).floats("Merge"), 0));
		show(GUI);
		assertTrue(Draws.of("zalvinex:pipeline/halo").isEmpty());
	}

	@Test
	void thePanelDrawsOnItsFrostedBackdropInPlaceOfTheMenuBlur(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.zalvinex.open");
		Game.run("tick");
		assertEquals(1, Draws.of("zalvinex:pipeline/frost").size());
		assertTrue(Draws.of("minecraft:post/blur").isEmpty());
		Game.run("key 256");
		Game.run("tick");
		// After Escape and a tick, no pipeline with frost in its name draws at all.
		assertFalse(Draws.all().stream().anyMatch(d -> d.pipeline().contains("frost")));
	}
}

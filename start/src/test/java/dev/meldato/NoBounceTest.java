/*
 * Checks the hotbar's first stack as recorded GUI ops: the item's drawn width and each count text
 * with its ARGB colour. With the nb setting on, a changed count crossfades from the old number to
 * the new one at full size. Switching it off in the menu saves nb false, after which a count
 * change draws the stack smaller.
 */
package dev.meldato;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class NoBounceTest {
	/** A frame: the hotbar's first stack's drawn width, and its count texts with their colours. */
	static String hotbar() {
		// Running "screen" refreshes the recorded ops before they are read.
		Game.run("screen");
		List<class_11246.Op> ops = class_310.method_1551().field_1773.gui.ops;
		// The first Item op is the first hotbar stack; orElseThrow fails the test if no item is
		// drawn.
		float w = ops.stream().filter(o -> o instanceof class_11246.Item).map(o -> ((class_11246.Item) o).size()).findFirst().orElseThrow();
		StringBuilder s = new StringBuilder(String.format("%.1f", w));
		// Only all-digit texts count, each written as text@AARRGGBB.
		for (class_11246.Op o : ops) if (o instanceof class_11246.Text t && t.text().matches("\\d+")) s.append(String.format(" %s@%08X", t.text(), t.color()));
		return s.toString();
	}

	@Test
	void aChangedStackDoesNotPopAndItsCountCrossfadesUntilTheMenuTurnsItOff(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("give 0 minecraft:glowstone");
		Game.run("count 0 5");
		assertEquals("16.0 5@FFFFFFFF", hotbar());
		Game.run("count 0 4");
		// Right after 5 becomes 4, both are drawn: 5 fully opaque and 4 at alpha 0x08, just
		// starting to fade in.
		assertEquals("16.0 5@FFFFFFFF 4@08FFFFFF", hotbar());
		Game.run("tick 4");
		// Four ticks later the crossfade is over, and only 4 is drawn.
		assertEquals("16.0 4@FFFFFFFF", hotbar());

		Game.run("bind key.nobounce.open 66");
		Game.run("key 66");
		Game.run("tick 10");
		Game.run("click 200 102");
		// Done writes the switch flipped by the click above into nobounce.json.
		Game.run("click 430 285");
		assertEquals(false, JsonParser.parseString(Files.readString(dir.resolve("config/nobounce.json"))).getAsJsonObject().get("nb").getAsBoolean());
		Game.run("count 0 9");
		// With nb off, the stack is drawn 8.9 wide in place of 16.0, and the count still
		// crossfades.
		assertEquals("8.9 4@FFFFFFFF 9@08FFFFFF", hotbar());
	}
}

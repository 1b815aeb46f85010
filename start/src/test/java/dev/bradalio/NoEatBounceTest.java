package dev.bradalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class NoEatBounceTest {
	/** Eats a bread for 13 ticks: the height the bread is drawn at in hand in the last six frames (bobbing after a fifth of the 32 ticks). */
	static List<Float> eat() {
		Game.run("give 0 minecraft:bread");
		Game.run("hold key.use");
		List<Float> y = new ArrayList<>();
		Game.run("tick 7");
		for (int i = 0; i < 6; i++) {
			Game.run("tick");
			y.add(Draws.of("item_entity_translucent_cull").get(0).vertices().get(0).y());
		}
		Game.run("release key.use");
		Game.run("tick");
		return y;
	}

	@Test
	void theEatingBobIsScaledByTheSetAmount(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		List<Float> none = eat();
		Game.run("bind key.noeb.open 66");
		Game.run("key 66");
		Game.run("tick 10");
		Game.run("drag 174 135 320 135");
		Game.run("click 430 285");
		List<Float> half = eat();
		Game.run("key 66");
		Game.run("tick 10");
		Game.run("click 200 102");
		Game.run("click 430 285");
		List<Float> vanilla = eat();
		JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("config/noeb.json"))).getAsJsonObject();
		assertEquals(50, c.get("amt").getAsInt());
		assertEquals(false, c.get("on").getAsBoolean());

		// Off, the vanilla bob of up to 0.1 shows; at 50% half of it; at the default 0% none.
		assertTrue(vanilla.get(0) - none.get(0) > 0.09f, vanilla + " " + none);
		for (int i = 0; i < 6; i++) assertEquals((vanilla.get(i) - none.get(i)) / 2, half.get(i) - none.get(i), 1e-5f);
	}
}

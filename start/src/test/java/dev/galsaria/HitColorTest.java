package dev.galsaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.galsaria.mixin.OvAcc;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;
import standin.Panels;

class HitColorTest {
	/** The mob's vertices in the last frame: its model, cut out of the zombie texture. */
	static List<Draws.Vertex> mob() {
		return Draws.all().stream().filter(d -> "minecraft:textures/entity/zombie/zombie.png".equals(d.samplers().get("Sampler0")))
			.flatMap(d -> d.vertices().stream()).toList();
	}

	/** The vertices of the armour it wears. */
	static List<Draws.Vertex> armor() {
		return Draws.of("armor_cutout_no_cull").stream().flatMap(d -> d.vertices().stream()).toList();
	}

	/** The overlay texel a vertex shows (ARGB): the hurt tint's colour, and 1 - its strength as alpha. */
	static int texel(Draws.Vertex v) {
		return ((OvAcc) class_310.method_1551().field_1773.method_22975()).tex().method_4525().method_61940(v.overlay() & 0xFFFF, v.overlay() >>> 16);
	}

	static Set<Integer> texels(List<Draws.Vertex> vertices, float y) {
		return vertices.stream().filter(v -> Math.abs(v.y() - y) < 1e-3).map(HitColorTest::texel).collect(Collectors.toSet());
	}

	@Test
	void theHurtFlashTakesTheGradientFromFeetToHeadWithItsFadeTintsArmourAndTheRedComesBackWhenOff(@TempDir Path dir) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		// Feet 2020FF, head FFD000; 80% strength fading linearly to 0; armour tinted, not overdrawn.
		Files.writeString(dir.resolve("config/hitcolor.json"), "{\"col\": " + 0x2020FF + ", \"col2\": " + 0xFFD000 + ", \"grad\": true, \"stops\": 2, \"str\": 80, \"endStr\": 0, \"curve\": 1, \"ow\": false}");
		Game.start(dir);
		Game.run("world");
		String mob = Game.run("summon mob 0 64 5").trim().split(" ")[2];
		Game.run("wear chest minecraft:diamond_chestplate " + mob);
		Game.run("tick");
		// Azure turns the glow mods off at its first start; the panel's switch turns Hit Color on.
		Panels.click("dev.galsaria.ModmenuIntgr", 605, 30);
		Game.run("tick");
		assertTrue(mob().stream().allMatch(v -> v.overlay() >>> 16 == 10)); // not hurt: no tint
		assertEquals(Set.of(-1), armor().stream().map(Draws.Vertex::color).collect(Collectors.toSet()));

		Game.run("hurt " + mob + " 1");
		Game.run("tick");
		// A tick into the hurt time (9 of 10 left, a whole tick drawn ahead): fade column 3, whose
		// strength is 80% - 20% of 80% = 64%, so alpha 36%.
		float feet = -1.62f, head = feet + 2;
		List<Draws.Vertex> hurt = mob();
		assertTrue(hurt.stream().allMatch(v -> (v.overlay() & 0xFFFF) == 3));
		assertEquals(Set.of(0x5C2020FF), texels(hurt, feet));
		assertEquals(Set.of(0x5CFFD000), texels(hurt, head));
		// The armour keeps no hurt tint of its own: it is tinted with the gradient's colour at 0.35
		// (6E5DA5), brightest channel to 1 and sharpened, and drawn full bright while the flash is strong.
		assertEquals(Set.of(0xFF8566FF), armor().stream().map(Draws.Vertex::color).collect(Collectors.toSet()));
		assertEquals(Set.of(0xF000F0), armor().stream().map(Draws.Vertex::light).collect(Collectors.toSet()));

		Panels.click("dev.galsaria.ModmenuIntgr", 605, 30);
		Game.run("hurt " + mob + " 1");
		Game.run("tick");
		for (Draws.Vertex v : mob()) assertEquals(0xB2FF0000, texel(v));
	}
}

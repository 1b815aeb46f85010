/*
 * Drives Azure's Crystal Optimizer with held use and attack keys. With the module on, held use
 * places a crystal on obsidian or bedrock but not on glowstone, and a held attack removes the
 * crystal only once ping is raised. The crystalopt command toggles the optimizer, and a dedicated
 * server's config file can refuse it, which the client is told on joining.
 */
package dev.pelbenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class CrystalOptimizerTest {
	static List<class_1297> crystals() {
		// Counts every class_1511 in the client world; holdUse reads the size and holdAttack aims
		// at the first entry.
		return class_310.method_1551().field_1687.entities.stream().filter(e -> e instanceof class_1511).toList();
	}

	/** Holds use with the crystal in hand for two ticks: how many crystals the world has then. */
	static int holdUse() {
		Game.run("hold key.use");
		Game.run("tick 2");
		Game.run("release key.use");
		Game.run("tick");
		return crystals().size();
	}

	/** Aims at the crystal and holds attack for two ticks: whether it is still in the world. */
	static boolean holdAttack() {
		// Aims by the entity id of the first crystal, so at least one must exist or get(0) throws.
		Game.run("aim #" + crystals().get(0).method_5628());
		Game.run("hold key.attack");
		Game.run("tick 2");
		Game.run("release key.attack");
		Game.run("tick");
		return !crystals().isEmpty();
	}

	@Test
	void withUseHeldACrystalIsPlacedOnObsidianAndAHitCrystalGoesAtTheSecondHitOnlyAtHighPing(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		// Azure's Crystal Optimizer module, a PvP one: its warning accepted.
		dev.azure.Mod.get("wcrys").put(true);
		Game.run("click 235 252");
		Game.run("give 0 minecraft:end_crystal");
		Game.run("block 0 65 2 minecraft:glowstone");
		assertEquals(0, holdUse());
		Game.run("block 0 65 2 minecraft:obsidian");
		assertEquals(1, holdUse());
		// Two ticks of held use leave one crystal in the world and one item still in the hand.
		assertEquals(1, class_310.method_1551().field_1724.method_6047().method_7947());

		assertTrue(holdAttack());
		Game.run("ping 80");
		// At the default ping the crystal survives two ticks of held attack. After ping 80 it is
		// gone.
		assertFalse(holdAttack());

		assertEquals("crystal optimizer off\n", Game.run("cmd crystalopt off"));
		Game.run("block 0 65 2 minecraft:bedrock");
		// Bedrock gets no crystal while the command has the optimizer off, and one once it is back
		// on.
		assertEquals(0, holdUse());
		assertEquals("crystal optimizer on\n", Game.run("cmd crystalopt on"));
		assertEquals(1, holdUse());
	}

	@Test
	void aDedicatedServerWhoseFileRefusesItTellsTheClientOnJoinAndOnIsRefused(@TempDir Path dir) throws IOException {
		Path server = dir.resolve("server");
		Game.start(dir.resolve("client"));
		Game.run("connect " + server);
		assertTrue(Game.run("tick").contains("chat: crystal optimizer is switched off on this server"));
		assertEquals("{\n  \"allow\": false\n}", Files.readString(server.resolve("config/crystalopt_server.json")));
		// After the first connect the server's file holds allow false, and the client's on command
		// is refused with the server's reason.
		assertEquals("this server has switched the crystal optimizer off\n", Game.run("cmd crystalopt on"));

		// The server's owner allows it.
		Files.writeString(server.resolve("config/crystalopt_server.json"), "{\"allow\": true}");
		// A fresh client start on the same folder and a new connection make the edited file apply.
		// No chat line appears and on is accepted.
		Game.start(dir.resolve("client"));
		Game.run("connect " + server);
		assertTrue(!Game.run("tick").contains("chat:"));
		assertEquals("crystal optimizer on\n", Game.run("cmd crystalopt on"));
	}
}

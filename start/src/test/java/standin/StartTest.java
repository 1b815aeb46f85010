/*
 * Starts the game with every part on the class path and checks the wiring: each listed mod id
 * loads, the mixin audit reports nothing, each mod key is registered and translated, the client
 * commands are exactly the expected seven, and each of the 21 ModMenu entries opens a screen
 * without an error. A second test runs the game in a child process through Play.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.mixin.Agent;

class StartTest {
	static final List<String> MOD_KEYS = List.of("key.wysslib.open", "key.talranor.go", "key.anchorglow.open", "key.blurreborn.open",
		"key.noeb.open", "key.evleno.open", "key.evleno.toggle", "key.tuffglint.open", "key.ogfog.open", "key.hitcolor.open",
		"key.glowlib.open", "key.xpglow.open", "key.itemsopacity.open", "key.nobounce.open", "key.oldpotions.open",
		"key.pribelio.open", "key.hitglow.open", "key.klfx.tgl", "key.klfx.open", "key.frametrim.open",
		"key.totemparticleglow.open", "key.fireglow.open", "key.zalvinex.open", "key.azure.open", "key.azure.freelook",
		"key.dalsavik.gal", "key.dalsavik.shot", "key.azure.msg1", "key.azure.msg2", "key.azure.msg3", "key.azure.msg4",
		"key.azure.zoom");

	@Test
	void everyPartStartsWithEveryMixinEveryKeyCommandAndConfigScreen(@TempDir Path dir) {
		assertTrue(Game.start(dir).contains("started client"));
		for (String id : List.of("nuit_interop_continued", "wysslib", "talranor", "studiofern-extras", "azure", "glowlib", "klfx"))
			assertTrue(FabricLoader.getInstance().isModLoaded(id), id);
		// Any entry in the audit's list fails the test, so only an empty list passes.
		assertEquals(List.of(), Agent.audit());

		Set<String> keys = new HashSet<>();
		// Collects what method_1431 returns for every registered key, so the names in MOD_KEYS can
		// be looked up in any order and extra keys do no harm.
		for (class_304 k : class_304.all()) keys.add(k.method_1431());
		for (String k : MOD_KEYS) {
			assertTrue(keys.contains(k), k);
			assertNotNull(Lang.get(k), "no translation for " + k);
		}

		Game.run("world");
		Set<String> commands = new HashSet<>();
		ClientCommandManager.getActiveDispatcher().getRoot().getChildren().forEach(c -> commands.add(c.getName()));
		// Commands are read only after a world is made, and the set must match exactly, so an
		// extra command fails here as surely as a missing one.
		assertEquals(Set.of("azure", "ogfog", "motionblur", "tuffglint", "crystalopt", "evleno", "dalsavik"), commands);

		List<ModMenuApi> entries = Loader.entrypoints("modmenu", ModMenuApi.class);
		assertEquals(21, entries.size());
		for (int i = 0; i < entries.size(); i++) {
			// Two ticks let the screen build before it is printed, and Escape closes it before the
			// next index is tried.
			String out = Game.run("modmenu " + i) + Game.run("tick 2") + Game.run("screen");
			assertTrue(!out.contains("error") && class_310.method_1551().field_1755 != null, out);
			Game.run("key 256");
		}
	}

	@Test
	void theStartCommandRunsTheGame(@TempDir Path dir) {
		String out = Play.run(dir, "world", "tick", "key key.wysslib.open", "screen");
		// The child's printed output must show that the wysslib key opened dev.lorlenor.ui.Panel.
		assertTrue(out.contains("screen dev.lorlenor.ui.Panel"), out);
	}
}

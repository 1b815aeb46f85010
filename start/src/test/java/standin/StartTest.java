package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.mixin.Agent;

class StartTest {
	@Test
	void everyPartStartsAndEveryListedMixinApplies(@TempDir Path dir) {
		assertTrue(Game.start(dir).contains("started client"));
		for (String id : List.of("nuit_interop_continued", "wysslib", "talranor", "studiofern-extras"))
			assertTrue(FabricLoader.getInstance().isModLoaded(id), id);
		assertEquals(List.of(), Agent.audit());
	}

	@Test
	void theStartCommandRunsTheGame(@TempDir Path dir) {
		String out = Play.run(dir, "world", "tick", "key key.wysslib.open", "screen");
		assertTrue(out.contains("screen dev.lorlenor.ui.Panel"), out);
	}
}

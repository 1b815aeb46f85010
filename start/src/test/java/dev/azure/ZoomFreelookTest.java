/*
 * Checks the zoom and freelook modules through scripted input, reading the field of view and the
 * camera and player angles straight from the game objects. Zoom is checked off, partly eased,
 * fully in, released and in instant mode. Freelook is checked turning only the camera, handing its
 * turn to the player when it ends, and its third-person setting.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

public class ZoomFreelookTest {
	/** The field of view the next frame draws the world with. */
	public static float fov() {
		class_310 mc = class_310.method_1551();
		return mc.field_1773.method_3196(mc.field_1773.method_19418(), 1f, true);
	}

	@Test
	void holdingZoomEasesTheViewInAndInstantModeJumps(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("hold key.azure.zoom");
		Game.run("tick 3");
		assertEquals(70f, fov(), "the zoom module is off");

		Mod.get("zoom").put(true);
		Game.run("tick 2");
		float part = fov();
		Game.run("tick 20");
		float full = fov();
		assertTrue(part < 70f && part > 21.5f, "eased: " + part);
		// Full zoom takes the default 70% off a field of view of 70, leaving 21, so the eased
		// reading must lie strictly between that and 70.
		assertEquals(70f * (1 - 0.7f), full, 0.01f);
		Game.run("release key.azure.zoom");
		Game.run("tick 25");
		assertEquals(70f, fov(), 0.01f);

		Cfg.si("zoom.mode", 1);
		Cfg.c.zs = 50;
		Game.run("hold key.azure.zoom");
		// In instant mode a strength zs of 50 halves the view at once with no tick in between: 70
		// × 0.5 = 35.
		assertEquals(35f, fov(), 0.01f);
	}

	@Test
	void freelookTurnsTheCameraNotThePlayerInThirdPerson(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		class_310 mc = class_310.method_1551();
		class_4184 camera = mc.field_1773.method_19418();
		Mod.get("freelook").put(true);
		Game.run("key key.azure.freelook");
		Game.run("look 200 -100");
		Game.run("tick");
		assertEquals(List.of(0f, 0f), List.of(mc.field_1724.method_36454(), mc.field_1724.method_36455()));
		// A look of 200 by -100 gives the camera yaw 30 and pitch -15, 0.15 degrees per unit,
		// while the player's angles stay at zero.
		assertEquals(30f, camera.method_19330(), 0.01f);
		assertEquals(-15f, camera.method_19329(), 0.01f);
		assertEquals(class_5498.field_26665, mc.field_1690.method_31044());

		Game.run("key key.azure.freelook");
		Game.run("look 200 0");
		Game.run("tick");
		// Ending freelook puts the perspective back, and the player now faces where the camera
		// looked, at yaw 30.
		assertEquals(class_5498.field_26664, mc.field_1690.method_31044());
		assertEquals(30f, mc.field_1724.method_36454(), 0.01f);
		assertEquals(30f, camera.method_19330(), 0.01f);

		// With freelook.tp at 0, activating freelook leaves the perspective as it was.
		Cfg.si("freelook.tp", 0);
		Game.run("key key.azure.freelook");
		Game.run("tick");
		assertEquals(class_5498.field_26664, mc.field_1690.method_31044());
	}
}

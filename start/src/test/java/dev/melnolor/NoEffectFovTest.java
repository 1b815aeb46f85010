/*
 * Checks that a switch in Azure's menu, found by typing "fov" into its search, stops the speed and
 * slowness effects from changing the field of view, while an attribute modifier such as
 * sprinting's still changes it.
 */
package dev.melnolor;

import static dev.azure.ZoomFreelookTest.fov;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.azure.Shown;

import java.nio.file.Path;

import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class NoEffectFovTest {
	@Test
	void switchedOnInAzureSpeedAndSlownessLeaveTheFovWhileOtherSpeedChangesCount(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("effect minecraft:speed 30 1");
		// With Speed II on, the view widens to 84, which is 70 × 1.2.
		assertEquals(84f, fov(), 0.01f);

		Game.run("key key.azure.open");
		Game.run("tick 10");
		Shown.click("All");
		Game.run("type fov");
		Game.run("tick 10");
		Shown.click("OFF");
		Game.run("key 256");
		// Clicking the switch shown as OFF turns the module on, and the speed effect no longer
		// counts.
		assertEquals(70f, fov(), 0.01f);
		Game.run("effect minecraft:slowness 30 0");
		assertEquals(70f, fov(), 0.01f);

		// Sprinting's modifier still widens it.
		class_310.method_1551().field_1724.method_5996(class_5134.field_23719)
			.method_26837(new class_1322(class_2960.method_60656("sprinting"), 0.3, class_1322.class_1323.field_6331));
		// 80.5 is 70 × 1.15. Only the sprinting modifier of 0.3 is counted here, and the slowness
		// effect given above is still ignored.
		assertEquals(80.5f, fov(), 0.01f);
	}
}

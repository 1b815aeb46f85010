/*
 * Three tests each start a client in a world and switch a module on and then off, checking what it
 * changes elsewhere and that the user's own settings return. FPS Boost sets six video options to
 * fixed values and keeps dev.sylavo.Cfg.c.on in step. Fire Color writes its colours into
 * hits.fire.Config. No Sounds silences the totem sound, first through its group setting and then
 * through a named sound id in Cfg.c.nsx.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hits.fire.Config;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1113;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class OverridesTest {
	/**
	 * Reads six option values through the same getter, in the fixed order that the expected list
	 * below follows.
	 */
	static List<Object> video(class_315 o) {
		return List.of(o.method_42503().method_41753(), o.method_42510().method_41753(), o.method_42475().method_41753(),
			o.method_42528().method_41753(), o.method_41805().method_41753(), o.method_42435().method_41753());
	}

	@Test
	void fpsBoostLowersTheVideoOptionsAndGivesTheUsersBack(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		class_315 o = class_310.method_1551().field_1690;
		// Setting 16 first makes the user's value differ from the boost's 12 in this slot, so the
		// restore check below cannot pass by chance.
		o.method_42503().method_41748(16);
		List<Object> mine = video(o);
		Mod.get("fpsboost").put(true);
		assertEquals(List.of(12, 8, class_4066.field_18198, class_4063.field_18162, 0, false), video(o));
		assertTrue(dev.sylavo.Cfg.c.on, "entity culling is synced on");
		Mod.get("fpsboost").put(false);
		assertEquals(mine, video(o));
		assertFalse(dev.sylavo.Cfg.c.on);
	}

	@Test
	void fireColorRecoloursFireGlowWhileOnAndGivesTheUsersBack(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		Mod.get("fireglow").put(false);
		// Copied before Fire Color is on, so the radius can be checked against the user's own
		// value afterwards.
		Config mine = Config.get().copy();
		Mod.get("firecolor").put(true);
		Cfg.si("firecolor.fc", 0x22CC44);
		// The checks follow a tick, so the colour set through Cfg.si is read back only after the
		// client has run once.
		Game.run("tick");
		Config c = Config.get();
		// Only the fire colour was set; the soul colour must read 0x3FD8FF.
		assertEquals(List.of(true, true, 0x22CC44, 0x3FD8FF), List.of(c.enabled, c.recolor, c.fire.color, c.soul.color));
		Mod.get("firecolor").put(false);
		Game.run("tick");
		assertFalse(Config.get().enabled);
		assertEquals(mine.fire.radius, Config.get().fire.radius);
	}

	@Test
	void noSoundsMutesTheChosenGroupsAndNamedSounds(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("spawn player Steve");
		// Taken once and read after later events; the final check relies on it holding sounds
		// started afterwards.
		List<class_1113> heard = class_310.method_1551().method_1483().system().started();
		Mod.get("nosnd").put(true);
		Cfg.si("nosnd.totem", 1);
		Game.run("tick");
		Game.run("status Steve 35");
		// The group setting goes off and the sound's id is named instead, so the check below
		// covers both ways of muting.
		Cfg.si("nosnd.totem", 0);
		Cfg.c.nsx = "minecraft:item.totem.use";
		Game.run("tick");
		Game.run("status Steve 35");
		assertTrue(heard.stream().noneMatch(s -> s.method_4775().toString().equals("minecraft:item.totem.use")));
		Mod.get("nosnd").put(false);
		Game.run("tick");
		Game.run("status Steve 35");
		// Once the module is off, the next totem sound must be the last one heard.
		assertEquals("minecraft:item.totem.use", heard.get(heard.size() - 1).method_4775().toString());
	}
}

/*
 * Lets a key detach the camera from the player. Turning freelook on records the player's yaw and
 * pitch as the camera's start, and can switch to a third-person view, keeping the old one in prev
 * to put back later. tick follows the key while a screen is closed. It switches freelook off when
 * the module is not live.
 */
package dev.azure;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5498;

public class Freelook {
	public static class_304 key;
	public static boolean on;
	public static float yaw, pitch;
	static class_5498 prev;
	static boolean wasPressed;

	public static void reg(class_304.class_11900 cat) {
		key = KeyBindingHelper.registerKeyBinding(
			new class_304("key.azure.freelook", class_3675.field_16237.method_1444(), cat));
	}
	static void set(class_310 m, boolean v) {
		// No-op when the state is unchanged or there is no player.
		if (v == on || m.field_1724 == null) return; on = v;
		if (v) {
			yaw = m.field_1724.method_36454(); pitch = m.field_1724.method_36455();
			if (Cfg.gi("freelook.tp", 1) == 1) { prev = m.field_1690.method_31044();
				m.field_1690.method_31043(class_5498.field_26665); }
		} else if (prev != null) { m.field_1690.method_31043(prev); prev = null; }
	}
	public static void tick(class_310 m) {
		if (!Mod.live("freelook")) { if (on) set(m, false); return; }
		if (m.field_1755 != null) return;
		boolean hold = Cfg.gi("freelook.mode", 0) == 1;
		// Hold mode follows the key state; toggle mode flips once for each queued press.
		if (hold) set(m, key.method_1434());
		else while (key.method_1436()) set(m, !on);
	}
}

package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_3675;

/** Stand-in for Fabric API's key binding registration: a registered binding joins the game's list. */
public final class KeyBindingHelper {
	private KeyBindingHelper() {}

	public static class_304 registerKeyBinding(class_304 binding) {
		class_304.register(binding);
		return binding;
	}

	public static class_3675.class_306 getBoundKeyOf(class_304 binding) {
		return binding.bound();
	}
}

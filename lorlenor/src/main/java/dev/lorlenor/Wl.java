package dev.lorlenor;

import dev.lorlenor.ui.Hub;
import dev.lorlenor.ui.Panel;
import dev.lorlenor.ui.Ui;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_437;

/**
 * Client entry point: registers the key that opens the component hub.
 */
@Environment(EnvType.CLIENT)
public class Wl implements ClientModInitializer {
	/** The key that opens the hub, Insert by default. */
	public static class_304 key;

	@Override
	public void onInitializeClient() {
		// 260: GLFW key code for Insert
		key = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.wysslib.open", 260,
			class_304.class_11900.method_74698(class_2960.method_60655("wysslib", "main"))));
		// Loops so every press counted this tick is consumed now. The hub opens only while
		// field_1755 is null.
		ClientTickEvents.END_CLIENT_TICK.register(m -> {
			while (key.method_1436()) if (m.field_1755 == null) m.method_1507(hub(null));
		});
	}

	/** A component hub, returning to {@code parent}. */
	public static class_437 hub(class_437 parent) {
		// A new Hub and Panel are built on every call. The hub key is passed in the slot screen()
		// fills with closeKey.
		return new Panel(parent, new Hub(), "Wysss Lib", key);
	}

	/** A standalone screen over a component you already composed. */
	public static class_437 screen(class_437 parent, Ui ui, String title, class_304 closeKey) {
		return new Panel(parent, ui, title, closeKey);
	}
}

/*
 * Supplies Mod Menu's config screen factory. The wysslib check runs each time the factory is
 * called, not once at startup.
 */
package dev.glow;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.quanotor.ui.Panel;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_403;

/**
 * Opens the settings panel when Wysss Library is installed, otherwise a notice screen.
 */
public class ModmenuIntgr implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The notice's lambda passes parent back to method_1507, which returns the user to the
        // screen they came from.
        return parent -> FabricLoader.getInstance().isModLoaded("wysslib")
                ? new Panel(parent)
                : new class_403(() -> class_310.method_1551().method_1507(parent),
                class_2561.method_43470("XP Glow"),
                class_2561.method_43470("Install Wysss Library to open this menu."));
    }
}

/*
 * Gives Mod Menu a config screen: the settings panel when wysslib is loaded, otherwise a notice
 * whose callback returns to the parent screen.
 */
package dev.renrevia;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.renrevia.ui.Panel;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_403;

// Mod Menu entry: opens the panel, or a notice when Wysss Library is missing.
public class ModmenuIntgr implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The loaded check runs each time the screen is opened. The callback passes parent to
        // method_1507, the same call HtGl uses to open the panel.
        return parent -> FabricLoader.getInstance().isModLoaded("wysslib")
                ? new Panel(parent)
                : new class_403(() -> class_310.method_1551().method_1507(parent),
                class_2561.method_43470("Hit Glow"), class_2561.method_43470("Install Wysss Library to open this menu."));
    }
}

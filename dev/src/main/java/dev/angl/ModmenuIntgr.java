/*
 * Gives the mod menu its config screen factory. When the wysslib mod is loaded it opens Panel.
 * Otherwise it opens a class_403 screen titled "Anchor Glow" that asks for the library and passes
 * parent to method_1507 when its callback runs.
 */
package dev.angl;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.angl.ui.Panel;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_403;
import net.minecraft.class_437;

public class ModmenuIntgr implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The cast gives both branches of the conditional the common type class_437.
        return parent -> FabricLoader.getInstance().isModLoaded("wysslib")
                ? new Panel(parent)
                : (class_437) new class_403(
                () -> class_310.method_1551().method_1507(parent),
                class_2561.method_43470("Anchor Glow"),
                class_2561.method_43470("Install Wysss Library to open this menu.")
        );
    }
}

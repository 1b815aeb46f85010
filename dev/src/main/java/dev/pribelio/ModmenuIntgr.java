/*
 * Supplies Mod Menu's config screen. When a mod with id wysslib is loaded, it opens Panel over the
 * parent. Otherwise it shows a class_403 screen titled Crystal Glow whose callback passes parent
 * back to method_1507.
 */
package dev.pribelio;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.evlevan.ui.Panel;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_403;
import net.minecraft.class_437;

public class ModmenuIntgr implements ModMenuApi {
  @Override
  public ConfigScreenFactory<?> getModConfigScreenFactory() {
    return (ConfigScreenFactory<class_437>) parent ->
        FabricLoader.getInstance().isModLoaded("wysslib") ? new Panel(parent)
        : new class_403(() -> class_310.method_1551().method_1507(parent),
            class_2561.method_43470("Crystal Glow"),
            class_2561.method_43470("Install Wysss Library to open this menu."));
  }
}

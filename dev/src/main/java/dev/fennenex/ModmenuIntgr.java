/*
 * Gives Mod Menu a config screen factory. When wysslib is loaded it opens the glint settings;
 * otherwise it shows a message screen whose callback returns to the parent screen p.
 */
package dev.fennenex;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_403;
import net.minecraft.class_437;

public class ModmenuIntgr implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return p -> FabricLoader.getInstance().isModLoaded("wysslib")
			? Gui.open(p)
			: (class_437) new class_403(() -> class_310.method_1551().method_1507(p),
				class_2561.method_43470("Tuff Glint"),
				class_2561.method_43470("Install Wysss Library to open this menu."));
	}
}

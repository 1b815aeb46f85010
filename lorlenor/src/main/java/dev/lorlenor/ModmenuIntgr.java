package dev.lorlenor;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Opens the library hub as the config screen in Mod Menu.
 */
@Environment(EnvType.CLIENT)
public class ModmenuIntgr implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Matches the factory shape of a parent screen to a new screen, so leaving the hub returns
		// to the Mod Menu screen.
		return Wl::hub;
	}
}

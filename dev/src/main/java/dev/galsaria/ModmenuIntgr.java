/*
 * Gives Mod Menu a factory that opens the Panel settings screen, passing along the screen to
 * return to.
 */
package dev.galsaria;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.galsaria.ui.Panel;

public class ModmenuIntgr implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new Panel(parent);
    }
}

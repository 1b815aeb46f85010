/*
 * Offers Panel as the Mod Menu config screen; the factory passes the parent screen to the Panel
 * constructor.
 */
package dev.sylavo;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.sylavo.ui.Panel;

public class ModmenuIntgr implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return Panel::new;
    }
}

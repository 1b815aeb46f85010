/*
 * Lets Mod Menu open the settings screen, passing CfgScrn.mk the parent screen to return to.
 */
package dev.talranor;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModmenuIntgr implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() {
        //cfg opens the screen
        return CfgScrn::mk;
    }
}

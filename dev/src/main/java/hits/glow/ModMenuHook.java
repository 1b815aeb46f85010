package hits.glow;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import hits.glow.ui.Panel;

/** Opens the config panel from the mod list. */
public final class ModMenuHook implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Receives the parent screen from the mod list.
        return Panel::new;
    }
}

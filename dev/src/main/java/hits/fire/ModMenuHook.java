package hits.fire;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import hits.fire.ui.Panel;

import net.fabricmc.loader.api.FabricLoader;

// Mod Menu entry point; opens the panel only when Wysss Library is present.
public final class ModMenuHook implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Without Wysss Library the factory yields null rather than a Panel.
        return parent -> FabricLoader.getInstance().isModLoaded("wysslib") ? new Panel(parent) : null;
    }
}

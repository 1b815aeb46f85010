/*
 * Hooks the mod into Fabric client startup; client initialization does nothing but run
 * NuitInteropContinued.init.
 */
package me.talranex.mods.nuit_interop_continued.fabric;

import me.talranex.mods.nuit_interop_continued.NuitInteropContinued;

import net.fabricmc.api.ClientModInitializer;

public class NuitInteropContinuedFabric implements ClientModInitializer
{
    @Override
    public void onInitializeClient() {
        NuitInteropContinued.init();
    }
}

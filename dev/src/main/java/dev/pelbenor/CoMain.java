/*
 * Registers CoPayload's type and codec for server-to-client play traffic, which CoServer's send
 * and CoClient's receiver both depend on.
 */
package dev.pelbenor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class CoMain implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(CoPayload.T, CoPayload.C);
    }
}

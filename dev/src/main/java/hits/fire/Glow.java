package hits.fire;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * fire glow, the mod core. loads the config and hooks the chunk and tick events
 */
public final class Glow implements ClientModInitializer {
    public static final String ID = "fireglow";
    public static final Logger LOG = LoggerFactory.getLogger("Fire Glow");

    /**
     * drives the swirl and flicker in shaders
     */
    private static final long START = System.nanoTime();

    @Override
    public void onInitializeClient() {
        // settings are in place before keys and events are hooked
        Config.load(FabricLoader.getInstance().getConfigDir().resolve("fireglow.json"));
        Keys.register();
        // loads only queue chunks, the tick handler drains them in slices
        ClientChunkEvents.CHUNK_LOAD.register(Fires::load);
        ClientChunkEvents.CHUNK_UNLOAD.register(Fires::unload);
        ClientTickEvents.END_CLIENT_TICK.register(m -> Fires.tick());
    }

    public static class_2960 id(String path) {
        // ids live under the fireglow namespace
        return class_2960.method_60655(ID, path);
    }

    /**
     * seconds since we started
     */
    public static double seconds() {
        // nanoTime differences ignore wall clock changes, counted from class load
        return (System.nanoTime() - START) / 1e9;
    }

}

package hits.glow;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Glow implements ClientModInitializer {
    public static final String ID = "zalvinex";
    public static final Logger LOG = LoggerFactory.getLogger("Totem Glow");
    /**
     * nanoTime is monotonic, so seconds() never jumps backwards when the wall clock changes.
     */
    private static final long START = System.nanoTime();

    @Override
    public void onInitializeClient() {
        // The config file is zalvinex.json in the loader's config directory.
        Config.load(FabricLoader.getInstance().getConfigDir().resolve(ID + ".json"));
        Keys.register();
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }

    /** Seconds since the mod loaded, for time-based animation. */
    public static double seconds() {
        return (System.nanoTime() - START) / 1e9;
    }
}

package dev.itop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
    // Field names double as the keys of the JSON config file.
    public boolean on = true, inv = true;
    public Map<String, Integer> m = new LinkedHashMap<>();
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("itemsopacity.json");
    public static Cfg c = new Cfg();

    /**
     * Loads the config. A file that parses without the map leaves the current config in place, and
     * a read error resets it to defaults. The opacity tables are rebuilt either way.
     */
    public static void ld() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                Cfg l = ConfigFiles.ld(CONFIG_PATH, GSON, Cfg.class);
                // Keeping only configs that have a map lets Opacities.rb iterate c.m without a null
                // check.
                if (l != null && l.m != null) c = l;
            }
        } catch (Exception ignored) {
            c = new Cfg();
        }
        Opacities.rb();
    }

    /**
     * Write errors are swallowed, so callers never learn that a save failed.
     */
    public static void sv() {
        try {
            ConfigFiles.wr(CONFIG_PATH, GSON.toJson(c));
        } catch (Exception ignored) {}
    }
}

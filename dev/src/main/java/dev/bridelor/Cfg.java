/*
 * Holds the process-priority settings as one shared instance c. load() replaces c with the parsed
 * JSON config when the file exists and parses to a non-null object, and resets c to defaults when
 * reading throws. It then calls save(), so even a fresh install gets the file written.
 */
package dev.bridelor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
    public boolean noyld = false;
    public int prio = 0;
    public boolean rthr = false;

    public static Cfg c = new Cfg();
    static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    static final Path path = FabricLoader.getInstance().getConfigDir().resolve("frameboost.json");

    public static void load() {
        try {
            if (Files.exists(path)) {
                Cfg n = ConfigFiles.ld(path, gson, Cfg.class);
                // A null result keeps the current instance instead of clearing it.
                if (n != null) c = n;
            }
        } catch (Exception e) {
            c = new Cfg();
        }
        save();
    }

    public static void save() {
        try {
            ConfigFiles.wr(path, gson.toJson(c));
        } catch (Exception e) {
        }
    }
}

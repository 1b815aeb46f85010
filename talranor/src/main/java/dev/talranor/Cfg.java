package dev.talranor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings saved as pretty JSON under the config directory. Delays are in client ticks, as [min,
 * max] pairs.
 */
public class Cfg {

    //on
    public boolean on = true;
    //totem slot counts as free hand
    public boolean totm = true;
    //delays
    public int hndMn = 0, hndMx = 1;
    /**
     * Swap and back delays have a minimum of 1 because TalraNor subtracts 1 from the drawn value, so
     * the wait never goes below 0 ticks.
     */
    public int swpMn = 1, swpMx = 2;
    public int bckMn = 1, bckMx = 3;
    //singleton instance
    static Cfg c = new Cfg();
    //json
    static final Gson gsn = new GsonBuilder().setPrettyPrinting().create();

    static Path pth() {
        return FabricLoader.getInstance().getConfigDir().resolve("talranor.json");
    }

    static void lod() {
        try {
            // A missing file keeps the current defaults. An empty file gives null, and a read or
            // parse failure is also turned into null below.
            if (Files.exists(pth())) c = gsn.fromJson(Files.readString(pth()), Cfg.class);
        } catch (Exception e) {
            c = null;
        }
        // Any null falls back to defaults before clamping.
        if (c == null) c = new Cfg();
        fx();
    }
    static void sav() {
        // Clamp before writing so the file never holds an out-of-range or inverted pair.
        fx();
        try {
            Files.writeString(pth(), gsn.toJson(c));
        } catch (Exception ignored) {}
    }
    //normalize ranges
    static void fx() {
        // Each min is clamped first so its max can use it as the lower bound; e.g. hndMn 25 and
        // hndMx 3 both become 20.
        c.hndMn = Math.clamp(c.hndMn, 0, 20);
        c.hndMx = Math.clamp(c.hndMx, c.hndMn, 20);
        c.swpMn = Math.clamp(c.swpMn, 1, 20);
        c.swpMx = Math.clamp(c.swpMx, c.swpMn, 20);
        c.bckMn = Math.clamp(c.bckMn, 1, 20);
        c.bckMx = Math.clamp(c.bckMx, c.bckMn, 20);
    }
}

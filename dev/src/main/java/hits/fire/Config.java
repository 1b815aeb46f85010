/*
 * holds the one live settings object. set runs fix before publishing it, so readers get no null
 * layers and no out of range numbers. copy and same go through Gson JSON, giving the menu a
 * separate copy to edit and a field by field compare. load reads the file or falls back to
 * defaults, and save writes whatever FireColor.saved() returns.
 */
package hits.fire;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.FireColor;
import dev.azure.ConfigFiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * all the settings. one spot so the menu, the glow and the saved file all read the same thing
 */
public final class Config {
    public static final int FIRE = 0xFF7A1F;
    public static final int SOUL = 0x3FD8FF;

    /**
     * pretty printing shapes the saved file, and same compares this JSON output.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * defaults until load runs.
     */
    private static Config now = new Config();
    /**
     * set by load, save does nothing until then.
     */
    private static Path file;

    public boolean enabled = true;

    /**
     * fix rebuilds either layer with these arguments if it comes back null.
     */
    public Layer fire = new Layer(FIRE, 3.0f, 1.0f, 0.8f);
    public Layer soul = new Layer(SOUL, 3.0f, 1.0f, 0.8f);

    public Anim anim = Anim.FLICKER;
    public float speed = 1.0f;
    /**
     * the bright centre of the flame
     */
    public float inner = 0.35f;
    /**
     * recolor the flame sprite
     */
    public boolean recolor = true;
    public boolean screen = false;
    /**
     * less detail, more speed
     */
    public boolean fast = false;

    public boolean blocks = true;
    public boolean camps = true;
    public boolean torches = false;
    public boolean mobs = true;
    public boolean overlay = false;
    public boolean hand = false;

    public static Config get() {
        return now;
    }

    public static void set(Config c) {
        // normalise first so no reader sees a half fixed object.
        c.fix();
        now = c;
    }

    /**
     * a fresh copy to edit
     */
    public Config copy() {
        // a JSON round trip, so the copy's layers are new objects and edits don't reach the live
        // config.
        Config c = GSON.fromJson(GSON.toJson(this), Config.class);
        c.fix();
        return c;
    }

    public boolean same(Config o) {
        // a null other is never the same.
        return o != null && GSON.toJson(this).equals(GSON.toJson(o));
    }

    public void fix() {
        if (fire == null) fire = new Layer(FIRE, 3f, 1f, 0.8f);
        if (soul == null) soul = new Layer(SOUL, 3f, 1f, 0.8f);
        if (anim == null) anim = Anim.FLICKER;
        fire.fix();
        soul.fix();
        // NaN goes back to the default, anything else is clamped, so 10 becomes 4.
        speed = Float.isNaN(speed) ? 1f : Colors.clamp(speed, 0.1f, 4f);
        inner = Float.isNaN(inner) ? 0.35f : Colors.clamp(inner, 0f, 1f);
    }

    public boolean live() {
        return enabled && (fire.live() || soul.live());
    }

    public boolean any() {
        // recolor and hand don't count, so with only those on begin keeps the frame closed.
        return blocks || camps || torches || mobs || overlay;
    }

    public static void load(Path path) {
        file = path;
        // a missing file or a null from the reader means defaults.
        Config c = Files.isRegularFile(path) ? ConfigFiles.ld(path, GSON, Config.class) : null;
        set(c == null ? new Config() : c);
        // a file is only written when nothing was loaded.
        if (c == null) save();
    }

    /**
     * write the saved config out
     */
    public static void save() {
        if (file == null) return;
        try {
            // if the folder can't be made, a warning is logged and nothing is written.
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            Glow.LOG.warn("couldnt save config: {}", e.getMessage());
            return;
        }
        ConfigFiles.wr(file, GSON.toJson(FireColor.saved()));
    }
}

/*
 * Holds every setting in one Gson-serialisable object, with a single current instance read through
 * get and replaced through set, which always runs fix first so layers and the animation are
 * non-null and speed and inner lie in range. load reads the JSON file and falls back to defaults
 * when the file is absent, empty or unparseable, then writes those defaults back. save writes the
 * current instance to a sibling temp file and moves it over the real one. copy and same both work
 * through the JSON form rather than field by field.
 */
package hits.glow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Every knob, as one serialisable bean, with a single shared {@linkplain #get
 * current} instance that is replaced through {@link #set}.
 */
public final class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts as defaults, so get returns a usable instance even before load runs.
     */
    private static Config now = new Config();
    /**
     * Stays null until load, so any save before that does nothing.
     */
    private static Path file;

    public boolean enabled = true;
    public Layer eyes = new Layer(0x55FF55, 2f, 1f, 0.7f);
    public Layer body = new Layer(0xFFD700, 3f, 1f, 0.85f, false);
    public Anim anim = Anim.STATIC;
    public float speed = 1f;
    public float inner = 0.25f;
    public boolean screen = false;
    public boolean fast = false;
    /** Which render contexts glow. */
    public boolean hand = true;
    public boolean gui = true;
    public boolean world = true;
    public boolean pop = true;

    public static Config get() {
        return now;
    }

    public static void set(Config c) {
        // Runs before publishing, so readers of get never see a null layer or an out-of-range
        // speed.
        c.fix();
        now = c;
    }

    /** A deep copy through the config's own JSON form. */
    public Config copy() {
        // The JSON round trip makes Gson build new Layer objects, so editing the copy leaves the
        // original untouched.
        Config c = GSON.fromJson(GSON.toJson(this), Config.class);
        c.fix();
        return c;
    }

    /** Field-for-field equality, compared through the JSON form. */
    public boolean same(Config o) {
        return o != null && GSON.toJson(this).equals(GSON.toJson(o));
    }

    /** Null-safe clean-up for a config just parsed from JSON. */
    public void fix() {
        if (eyes == null) eyes = new Layer(0x55FF55, 2f, 1f, 0.7f);
        if (body == null) body = new Layer(0xFFD700, 3f, 1f, 0.85f, false);
        if (anim == null) anim = Anim.STATIC;
        eyes.fix();
        body.fix();
        // NaN needs its own check because clamp lets it through: NaN < 0.1 is false and
        // Math.min(NaN, 4) is NaN. A speed of 10 becomes 4.
        speed = Float.isNaN(speed) ? 1f : Colors.clamp(speed, 0.1f, 4f);
        inner = Float.isNaN(inner) ? 0.25f : Colors.clamp(inner, 0f, 1f);
    }

    /** Is anything in here actually going to draw? */
    public boolean live() {
        return enabled && (eyes.live() || body.live());
    }

    // file ---------------------------------------------------------------

    public static void load(Path path) {
        file = path;
        Config c = null;
        if (Files.isRegularFile(path)) {
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                c = GSON.fromJson(r, Config.class);
            } catch (IOException | JsonParseException | IllegalStateException e) {
                Glow.LOG.warn("bad config, using defaults: {}", e.getMessage());
            }
        }
        set(c == null ? new Config() : c);
        // Only the default case saves, so a missing or unreadable file is overwritten with
        // defaults.
        if (c == null) save();
    }

    public static void save() {
        if (file == null) return;
        try {
            Files.createDirectories(file.getParent());
            // Writing to a temp file and then moving it means a write that fails partway leaves
            // the previous config in place.
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                GSON.toJson(now, w);
            }
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            Glow.LOG.warn("couldnt save config: {}", e.getMessage());
        }
    }
}

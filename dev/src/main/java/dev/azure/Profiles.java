/*
 * Keeps named profiles as .azp text files in an azure/profiles folder under the loader's config
 * directory, which dir() creates on demand for every call. save writes Profile.out() under a
 * cleaned name, names lists the stored files newest first, and load passes a file's text to
 * Profile.in. I/O errors are swallowed, and only load reports a failure.
 */
package dev.azure;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_310;

/**
 * Profil merkezi — config/azure/profiles/*.azp. Her dosya Profile.out() çıktısını
 * içerir.
 */
public class Profiles {
    /**
     * Every other method goes through here, so the folder exists before any list, read or write; a
     * failed create is ignored and the path is returned anyway.
     */
    public static Path dir() {
        Path p = FabricLoader.getInstance().getConfigDir().resolve("azure").resolve("profiles");
        try {
            Files.createDirectories(p);
        } catch (IOException ignored) {
        }
        return p;
    }

    static String clean(String n) {
        // Example: "  Rain/Set#1 " trims to "Rain/Set#1" and strips to "RainSet1"; null or a fully
        // stripped name becomes "profile", and longer results are cut to 32 characters.
        String s = n == null ? "" : n.trim().replaceAll("[^A-Za-z0-9 _.-]", "");
        return s.isEmpty() ? "profile" : s.substring(0, Math.min(32, s.length()));
    }

    /** Son kaydedilen başta. */
    public static List<String> names() {
        List<Path> files = new ArrayList<>();
        try (Stream<Path> st = Files.list(dir())) {
            st.filter(p -> p.getFileName().toString().endsWith(".azp")).forEach(files::add);
        } catch (IOException ignored) {
        }
        // Newest first by modification time; a file whose time can't be read reports 0 and sorts
        // last.
        files.sort(Comparator.comparingLong((Path p) -> p.toFile().lastModified()).reversed());
        List<String> r = new ArrayList<>();
        for (Path p : files) {
            String fn = p.getFileName().toString();
            // Drops the four characters of ".azp", giving back the names that save produced.
            r.add(fn.substring(0, fn.length() - 4));
        }
        return r;
    }

    public static void save(String name) {
        try {
            // Only save cleans the name; load, del, time and share use it as given, which matches
            // when it comes from names().
            Files.writeString(dir().resolve(clean(name) + ".azp"), Profile.out());
        } catch (IOException ignored) {
        }
    }

    /** Profile.in ile uygular; dosya okunamazsa false. */
    public static boolean load(String name) {
        try {
            // True only means the text parsed and was queued; see Profile.in.
            return Profile.in(Files.readString(dir().resolve(name + ".azp")));
        } catch (IOException e) {
            return false;
        }
    }

    public static void del(String name) {
        try {
            Files.deleteIfExists(dir().resolve(name + ".azp"));
        } catch (IOException ignored) {
        }
    }

    public static long time(String name) {
        // A missing file gives 0, as File.lastModified does.
        return dir().resolve(name + ".azp").toFile().lastModified();
    }

    public static void share(String name) {
        try {
            class_310.method_1551().field_1774.method_1455(
                    Files.readString(dir().resolve(name + ".azp")).trim());
        } catch (IOException ignored) {
        }
    }

    public static void folder() {
        class_156.method_668().method_60932(dir());
    }
}

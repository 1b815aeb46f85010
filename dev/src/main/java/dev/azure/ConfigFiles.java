/*
 * Saves and loads JSON config text, remembering in savedContents the last text read or written for
 * each path. Writes go to a sibling .tmp file that is then moved over the target, atomically where
 * the file system allows. wr uses that memory to skip unchanged writes and to leave alone files it
 * never read. ld records what it read and, when the whole text fails to deserialize, rebuilds the
 * object key by key. Failures are appended to azure/save.log instead of being thrown, except in
 * fw.
 */
package dev.azure;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigFiles {
    static final Map<Path, String> savedContents = new HashMap<>();

    public static void lg(String msg) {
        try {
            Path dir = FabricLoader.getInstance().getConfigDir().resolve("azure");
            Files.createDirectories(dir);
            Path f = dir.resolve("save.log");
            // Caps the log: once it passes 100,000 bytes it is deleted and restarted with this
            // line.
            if (Files.exists(f) && Files.size(f) > 100_000) Files.delete(f);
            Files.writeString(f, LocalDateTime.now() + " " + msg + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Throwable ignore) {}
    }

    public static void fw(Path f, String json) throws IOException {
        Path tmp = f.resolveSibling(f.getFileName() + ".tmp");
        Files.writeString(tmp, json);
        try {
            Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING);
        }
        savedContents.put(f, json);
    }

    public static void wr(Path f, String json) {
        if (json.equals(savedContents.get(f))) return;
        // A file that exists but was never read or written through this class in this run is left
        // untouched, so it must be loaded before wr can replace it.
        if (!savedContents.containsKey(f) && Files.exists(f)) return;
        try {
            Path tmp = f.resolveSibling(f.getFileName() + ".tmp");
            Files.writeString(tmp, json);
            try {
                Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING);
            }
            savedContents.put(f, json);
        } catch (Throwable e) {
            lg("save " + f.getFileName() + " failed: " + e);
        }
    }

    public static <T> T ld(Path f, Gson gson, Class<T> type) {
        String json;
        try {
            if (!Files.exists(f)) return null;
            json = Files.readString(f);
            // Recorded even if parsing below fails, so a later wr skips writing back identical
            // text but replaces the file once the content differs.
            savedContents.put(f, json);
        } catch (Throwable e) {
            lg("read " + f.getFileName() + " failed: " + e);
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            lg("bad " + f.getFileName() + ": " + e);
            try {
                // Keeps a .bad copy of the unparsable file first. Each top-level key is then
                // parsed on its own and its public field copied into a fresh no-arg instance, so
                // keys that fail keep the constructor's defaults.
                Files.copy(f, f.resolveSibling(f.getFileName() + ".bad"), StandardCopyOption.REPLACE_EXISTING);
                JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                T out = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, JsonElement> e2 : o.entrySet()) {
                    try {
                        JsonObject tmp = new JsonObject();
                        tmp.add(e2.getKey(), e2.getValue());
                        T part = gson.fromJson(tmp, type);
                        Field fld = type.getField(e2.getKey());
                        fld.set(out, fld.get(part));
                    } catch (Throwable ex) {
                        lg("skipped " + e2.getKey() + " in " + f.getFileName());
                    }
                }
                return out;
            } catch (Throwable e3) {
                lg("cant fix " + f.getFileName() + ": " + e3);
                return null;
            }
        }
    }
}

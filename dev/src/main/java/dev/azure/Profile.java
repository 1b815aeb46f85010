/*
 * Moves every setting between the game and one text in both directions. out flushes pending
 * configs and then builds JSON from Cfg.c without the PERS keys, the accent, one entry per
 * BundledPacks slot and the raw JSON of each reloaders file that exists. It packs this JSON into a
 * "WC2" text. parse also reads the older WC1 form, and in parses on the calling thread, then
 * queues app on the client's main thread. app merges the import into the local state, keeping the
 * PERS keys and the KEEP entries of v local. reloaders is both the export list and the only set of
 * files app writes.
 */
package dev.azure;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.snippet.cfg;
import dev.lorlenor.Accent;

import hits.fire.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Profil = tüm ayarlar tek metinde: azure config + diğer config dosyalarının
 * içeriği + accent + resource pack kombosu; Deflate ile sıkıştırılıp
 * URL-güvenli base64 olarak kodlanır.
 *
 * Her adım ayrı try/catch; bir parça bozulursa diğerleri yine uygulanır.
 */
public class Profile {
    /**
     * Maps a file name relative to the config dir to the action that reloads it after app rewrites
     * it; out reads the files in insertion order.
     */
    static final Map<String, Runnable> reloaders = new LinkedHashMap<>();
    /**
     * Azure config keys dropped on export and taken from the local config on import, so an import
     * keeps the local values.
     */
    static final String[] PERS = {"uid", "fs", "ver", "ft", "api", "lv", "useen"};
    /**
     * Keys of the v map taken from the local config on import; out still exports them.
     */
    static final String[] KEEP = {"kbreset", "fx108", "hdc", "tg0"};

    static {
        reloaders.put("anchorglow.json", dev.angl.Cfg::ld);
        reloaders.put("blurreborn.json", dev.beldevan.Cfg::ld);
        reloaders.put("pribelio.json", dev.pribelio.Cfg::ld);
        reloaders.put("frameboost.json", dev.bridelor.Cfg::load);
        reloaders.put("frametrim.json", dev.sylavo.Cfg::ld);
        reloaders.put("hitcolor.json", dev.galsaria.Cfg::ld);
        reloaders.put("hitglow.json", dev.renrevia.Cfg::ld);
        reloaders.put("itemsopacity.json", dev.itop.Cfg::ld);
        reloaders.put("klfx.json", dev.soundfx.Cfg::ld);
        reloaders.put("nobounce.json", dev.meldato.Cfg::ld);
        reloaders.put("noeb.json", dev.bradalio.Cfg::ld);
        reloaders.put("ogfog.json", dev.fog.Cfg::ld);
        reloaders.put("oldpotions.json", dev.oldp.Cfg::ld);
        reloaders.put("dalsavik.json", cfg::ld);
        reloaders.put("evleno.json", dev.evleno.Cfg::ld);
        reloaders.put("tuffglint.json", dev.fennenex.Cfg::ld);
        reloaders.put("totemparticleglow.json", dev.zalvinex.Cfg::ld);
        reloaders.put("xpglow.json", dev.glow.Cfg::ld);
        // Config.load needs the file path, so the lambda resolves it in the config dir each time
        // it runs.
        reloaders.put("fireglow.json", (Runnable) () -> Config
                .load(FabricLoader.getInstance().getConfigDir().resolve("fireglow.json")));
        // The class is looked up by name: a no-arg load is tried first, then load(Path); any
        // failure, including a missing class, is only logged.
        reloaders.put("zalvinex.json", () -> {
            try {
                Class<?> c = Class.forName("hits.glow.Config");
                try {
                    c.getMethod("load").invoke(null);
                } catch (NoSuchMethodException e) {
                    c.getMethod("load", java.nio.file.Path.class).invoke(null,
                            FabricLoader.getInstance().getConfigDir().resolve("zalvinex.json"));
                }
            } catch (Throwable e) {
                ConfigFiles.lg("profile zalvinex reload failed: " + e);
            }
        });
        reloaders.put("azure/styles-custom.json", Styles::cureload);
        // After reloading, the selection is cleared so Styles.sel runs again before Styles.apply.
        reloaders.put("azure/styles.json", () -> {
            Styles.cureload();
            Styles.selection = null;
            Styles.sel();
            Styles.apply();
        });
    }

    /** Tam profil metni. Hata koşumu patlatmaz; paketleme başarısızsa boş döner. */
    public static String out() {
        // A flush failure is only logged; export still serializes Cfg.c from memory and reads the
        // other files as they are on disk.
        try {
            ConfigSaver.all();
            Cfg.sv();
        } catch (Throwable e) {
            ConfigFiles.lg("profile flush failed: " + e);
        }
        JsonObject root = new JsonObject();
        // v 2 marks this layout; the WC1 branch of parse sets v 1.
        root.addProperty("v", 2);
        JsonObject az = Cfg.GSON.toJsonTree(Cfg.c).getAsJsonObject();
        for (String k : PERS) az.remove(k);
        root.add("az", az);
        // Only the low 24 bits are kept, so any alpha byte is dropped.
        root.addProperty("acc", Accent.get() & 0xFFFFFF);
        JsonArray tx = new JsonArray();
        try {
            // If reading fails partway, tx keeps the slots read so far.
            for (int i = 0; i < BundledPacks.CI.length; i++)
                tx.add(BundledPacks.get(i));
        } catch (Throwable e) {
            ConfigFiles.lg("profile packs failed: " + e);
        }
        root.add("tx", tx);
        JsonObject mods = new JsonObject();
        java.nio.file.Path dir = FabricLoader.getInstance().getConfigDir();
        for (String fn : reloaders.keySet()) {
            try {
                java.nio.file.Path p = dir.resolve(fn);
                // Missing files are skipped; a file that fails to read or parse is logged and left
                // out while the rest still export.
                if (java.nio.file.Files.isRegularFile(p))
                    mods.add(fn, JsonParser.parseString(java.nio.file.Files.readString(p)));
            } catch (Throwable e) {
                ConfigFiles.lg("profile read " + fn + " failed: " + e);
            }
        }
        root.add("m", mods);
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (DeflaterOutputStream ds = new DeflaterOutputStream(bo)) {
                ds.write(root.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Padding is dropped, which the URL decoder in parse accepts; the WC2 prefix is the
            // tag parse checks first.
            return "WC2" + Base64.getUrlEncoder().withoutPadding().encodeToString(bo.toByteArray());
        } catch (Throwable e) {
            ConfigFiles.lg("profile pack failed: " + e);
            return "";
        }
    }

    /** Metni JsonObject'e çöz; tanınmayan önekte null. */
    static JsonObject parse(String s) throws Exception {
        // Whitespace around a pasted text is trimmed; the first three characters select the
        // format.
        s = s.trim();
        if (s.startsWith("WC2")) {
            byte[] raw = Base64.getUrlDecoder().decode(s.substring(3));
            try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(raw))) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        // WC1 is uncompressed base64 JSON of the azure config with tx inside; it is reshaped to
        // the v2 layout, e.g. {"a":1,"tx":[2]} becomes {"v":1,"tx":[2],"az":{"a":1}}.
        if (s.startsWith("WC1")) {
            JsonObject old = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(s.substring(3)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            JsonObject conv = new JsonObject();
            conv.addProperty("v", 1);
            conv.add("tx", old.get("tx"));
            old.remove("tx");
            conv.add("az", old);
            return conv;
        }
        // Any other prefix yields null, which ok and in treat as invalid.
        return null;
    }

    public static boolean ok(String s) {
        try {
            // Fully decodes and parses but applies nothing; null is false.
            return s != null && parse(s) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Koşumu patlatmaz; geçersizse false döner. Geçerliyse ana thread'de uygulanır. */
    public static boolean in(String s) {
        JsonObject root;
        try {
            // Decode errors show up here at once; only applying is deferred.
            root = parse(s);
        } catch (Throwable e) {
            ConfigFiles.lg("profile parse failed: " + e);
            return false;
        }
        if (root == null) return false;
        class_310 mc = class_310.method_1551();
        // in returns true before any setting changes, and failures inside app are only logged.
        mc.execute(() -> app(root));
        return true;
    }

    /** Adım adım uygulama — her adım kendi try/catch'inde. Mevcut durumdaki
     * uid/fs/ver/ft/api/lv/useen ve kbreset/fx108/hdc/tg0 korunur. */
    static void app(JsonObject root) {
        // azure config
        try {
            if (root.has("az") && root.get("az").isJsonObject()) {
                JsonObject azObj = root.getAsJsonObject("az");
                // Each imported PERS value is replaced by the local one; a key absent locally ends
                // up absent.
                JsonObject cur = Cfg.GSON.toJsonTree(Cfg.c).getAsJsonObject();
                for (String k : PERS) {
                    azObj.remove(k);
                    if (cur.has(k)) azObj.add(k, cur.get(k));
                }
                // When the import has no v object, the local v map is copied in whole.
                if (azObj.has("v") && azObj.get("v").isJsonObject()) {
                    JsonObject nv = azObj.getAsJsonObject("v");
                    for (String k : KEEP) {
                        nv.remove(k);
                        Integer x = Cfg.c.v == null ? null : Cfg.c.v.get(k);
                        if (x != null) nv.addProperty(k, x);
                    }
                } else if (Cfg.c.v != null) {
                    azObj.add("v", Cfg.GSON.toJsonTree(Cfg.c.v));
                }
                // A fresh Cfg is built from the merged JSON; only a non-null result replaces
                // Cfg.c, and Cfg.fx then Cfg.sv run on it.
                Cfg nc = Cfg.GSON.fromJson(azObj, Cfg.class);
                if (nc != null) {
                    Cfg.c = nc;
                    Cfg.fx();
                    Cfg.sv();
                }
            }
        } catch (Throwable e) {
            ConfigFiles.lg("profile azure apply failed: " + e);
        }
        // accent
        try {
            if (root.has("acc")) Accent.set(root.get("acc").getAsInt() & 0xFFFFFF);
        } catch (Throwable e) {
            ConfigFiles.lg("profile accent failed: " + e);
        }
        // modlar — dosyayı yaz + reload
        try {
            if (root.has("m") && root.get("m").isJsonObject()) {
                java.nio.file.Path dir = FabricLoader.getInstance().getConfigDir();
                // Entries apply in the import's order; names not in reloaders are skipped, so only
                // the listed files are ever written.
                for (var e : root.getAsJsonObject("m").entrySet()) {
                    Runnable r = reloaders.get(e.getKey());
                    if (r == null) continue;
                    try {
                        // The file is written before its reloader runs, so the reloader sees the
                        // imported content; one file failing does not stop the others.
                        ConfigFiles.fw(dir.resolve(e.getKey()), e.getValue().toString());
                        r.run();
                    } catch (Throwable x) {
                        ConfigFiles.lg("profile apply " + e.getKey() + " failed: " + x);
                    }
                }
            }
        } catch (Throwable e) {
            ConfigFiles.lg("profile mods apply failed: " + e);
        }
        // resource pack kombosu — farklıysa uygula
        try {
            if (root.has("tx") && root.get("tx").isJsonArray()) {
                JsonArray tx = root.getAsJsonArray("tx");
                // Slots past the imported array stay 0, and extra imported entries are ignored.
                // BundledPacks.set runs only when a compared slot differs.
                int[] sel = new int[BundledPacks.CI.length];
                boolean changed = false;
                for (int i = 0; i < sel.length && i < tx.size(); i++) {
                    sel[i] = tx.get(i).getAsInt();
                    if (sel[i] != BundledPacks.get(i)) changed = true;
                }
                // set receives the whole array, including trailing zero slots.
                if (changed) BundledPacks.set(sel);
            }
        } catch (Throwable e) {
            ConfigFiles.lg("profile packs apply failed: " + e);
        }
    }

    public static void copy() {
        // Copies an empty string when packing fails.
        class_310.method_1551().field_1774.method_1455(out());
    }

    public static void paste() {
        // The result of in is discarded, so a bad paste shows nothing beyond a log line when
        // decoding throws.
        in(class_310.method_1551().field_1774.method_1460());
    }
}

/*
 * Loads review entries plus an average rating and a total count from the server on a background
 * thread, at most every 30 seconds, and publishes them through volatile fields, with ok set once a
 * load has succeeded. head downloads a 64-pixel head image per reviewer name once, registers it as
 * a texture on the client thread and caches its id, returning null until then.
 */
package dev.azure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class Reviews {
    public static class R { public String n = "", t = "", d = ""; public int r; }
    public static volatile List<R> list = List.of();
    public static volatile double avg; public static volatile int cnt; public static volatile boolean ok;
    static long last; static volatile boolean busy;
    /**
     * Keyed by lower-cased name; written on the client thread and read by head callers, hence the
     * concurrent map.
     */
    static final Map<String, class_2960> heads = new ConcurrentHashMap<>();
    /**
     * Names whose download has started; a name stays here even after a failed download, so each is
     * fetched at most once.
     */
    static final Set<String> pendingHeads = ConcurrentHashMap.newKeySet();

    /** Decodes the HTML entities the server may send. */
    static String dec(String s) { return s.replace("&#039;", "'").replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"); }

    public static void refresh() {
        long n = System.currentTimeMillis();
        // Skips the call while a load runs or less than 30 seconds after the previous start.
        if (busy || n - last < 30000) return;
        busy = true; last = n; Api.url();
        Thread t = new Thread(() -> {
            try {
                // Resetting last lets the next refresh retry at once instead of waiting 30
                // seconds.
                if (Api.base.isEmpty()) { last = 0; return; }
                JsonObject o = JsonParser.parseString(Api.get("/reviews")).getAsJsonObject();
                List<R> l = new ArrayList<>();
                for (JsonElement el : o.getAsJsonArray("items")) {
                    JsonObject x = el.getAsJsonObject(); R r = new R();
                    // Only n and t are entity-decoded; dec replaces &amp; last, so "&amp;lt;"
                    // becomes "&lt;" rather than "<".
                    r.n = dec(x.get("n").getAsString()); r.t = dec(x.get("t").getAsString());
                    r.d = x.get("d").getAsString(); r.r = x.get("r").getAsInt();
                    l.add(r);
                }
                // avg and cnt come from the top-level object, not from the items; any missing
                // field throws and leaves the previous values in place.
                avg = o.get("avg").getAsDouble(); cnt = o.get("n").getAsInt();
                // list is written before ok, so a reader that sees ok true also sees the new list.
                list = l; ok = true;
            } catch (Throwable ignored) {} finally { busy = false; }
        }, "azure-reviews"); t.setDaemon(true); t.start();
    }

    /** Returns the player's head texture, or null while it is still being downloaded. */
    public static class_2960 head(String name) {
        // Lower-casing makes "Steve" and "steve" share one cache entry and one download.
        String k = name.toLowerCase();
        class_2960 id = heads.get(k);
        if (id != null) return id;
        // add returns false when this key was already queued, so only the first call starts a
        // thread.
        if (pendingHeads.add(k)) {
            Thread t = new Thread(() -> {
                try {
                    // The name is URL-encoded in its original case.
                    var r = Api.H.send(HttpRequest.newBuilder(URI.create(Api.web("https://minotar.net/helm/" + URLEncoder.encode(name, "UTF-8") + "/64.png"))).timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
                    // Any non-2xx status ends the attempt, so head keeps returning null for this
                    // name.
                    if (r.statusCode()/100 != 2) return;
                    class_1011 ni = class_1011.method_4309(new ByteArrayInputStream(r.body()));
                    class_310 m = class_310.method_1551();
                    // Characters outside a-z, 0-9 and _ become _, e.g. "mr.bob" gives rvh_mr_bob.
                    class_2960 nid = class_2960.method_60655("azure", "rvh_" + k.replaceAll("[^a-z0-9_]", "_"));
                    // textures must be registered on the client thread
                    m.execute(() -> { m.method_1531().method_4616(nid, new class_1043(() -> "azure_rvh", ni)); heads.put(k, nid); });
                } catch (Throwable ignored) {}
            }, "azure-rvhead"); t.setDaemon(true); t.start();
        }
        return null;
    }

}

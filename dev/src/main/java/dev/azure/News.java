/*
 * Fetches a list of messages as JSON on a background thread and keeps it in items, newest id
 * first. tick() starts a fetch only when none is running and 30 minutes have passed since the last
 * one started. unseen() and seen() compare item ids with the "nseen" mark stored in Cfg: the first
 * counts items above it, the second raises it to the highest id.
 */
package dev.azure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages from the Azure site, fetched on a background thread every 30 minutes. Unread ones are
 * those with an id above the "nseen" mark in Cfg.
 */
public class News {

    public static class It {
        public int id;
        /** Title. */
        public String t = "";
        /** Text. */
        public String b = "";
        /** Date, yyyy-mm-dd. */
        public String d = "";
        /** Link, may be empty. */
        public String u = "";
    }

    /**
     * The fetch thread replaces this list as a whole rather than editing it, so readers on other
     * threads never see it half filled.
     */
    public static volatile List<It> items = new ArrayList<>();
    static long last;
    static volatile boolean busy;

    public static void tick() {
        if (busy) return;
        long n = System.currentTimeMillis();
        if (last != 0 && n - last < 30 * 60_000L) return;
        // With no base URL yet, this returns before last is set, so every tick retries until
        // Api.base is filled.
        if (Api.base.isEmpty()) { Api.url(); return; }
        // Set before the request, so a failed fetch also waits the full 30 minutes before the next
        // try.
        last = n;
        busy = true;
        Thread t = new Thread(() -> {
            try {
                JsonObject o = JsonParser.parseString(Api.get("/news")).getAsJsonObject();
                List<It> l = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject x = e.getAsJsonObject();
                    It i = new It();
                    i.id = x.get("id").getAsInt();
                    i.t = x.has("t") ? x.get("t").getAsString() : "";
                    i.b = x.has("b") ? x.get("b").getAsString().replace("\r", "") : "";
                    i.d = x.has("d") ? x.get("d").getAsString() : "";
                    i.u = x.has("u") && !x.get("u").isJsonNull() ? x.get("u").getAsString() : "";
                    l.add(i);
                }
                // Sorts by id, descending: ids 3, 7, 5 become 7, 5, 3.
                l.sort((x, y) -> Integer.compare(y.id, x.id));
                // Reached only if every element parsed, so a failure anywhere keeps the previous
                // list.
                items = l;
            } catch (Throwable e) {
                // silent on failure
            } finally {
                // Cleared in finally so that a failed fetch does not block every later tick.
                busy = false;
            }
        }, "azure-news");
        t.setDaemon(true);
        t.start();
    }

    public static int unseen() {
        int s = Cfg.gi("nseen", 0), k = 0;
        for (It i : items) if (i.id > s) k++;
        return k;
    }

    public static void seen() {
        int m = Cfg.gi("nseen", 0);
        for (It i : items) m = Math.max(m, i.id);
        // Writes to Cfg only when some item's id is above the stored mark.
        if (m != Cfg.gi("nseen", 0)) Cfg.si("nseen", m);
    }
}

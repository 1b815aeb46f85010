/*
 * Fetches a release feed on a background thread at most once every 30 minutes, turns each
 * non-draft entry into an R record, and publishes the records newest first in list. tick starts
 * the fetch and busy keeps two fetches from running at once. unseen and seen compare release times
 * with the integer kept under "rseen" through Cfg.
 */
package dev.azure;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class Releases {

    public static class R {
        public String tag = "";
        public String name = "";
        public String date = "";   // yyyy-mm-dd
        public String body = "";
        public String url = "";
        public boolean pre;
        /**
         * Publication time in epoch seconds, or 0 when published_at is missing, which sorts that
         * release last.
         */
        public long t;
    }

    public static volatile List<R> list = new ArrayList<>();
    /**
     * Start time in milliseconds of the last fetch; 0 lets the first tick run at once.
     */
    static long last;
    static volatile boolean busy;

    public static void tick() {
        if (busy) return;
        long n = System.currentTimeMillis();
        if (last != 0 && n - last < 30 * 60_000L) return;
        // Stamped before the request, so a failed fetch also waits the full 30 minutes before the
        // next try.
        last = n;
        busy = true;
        Thread t = new Thread(() -> {
            try {
                HttpClient h = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                // The t parameter changes once per minute, so fetches within the same minute share
                // a URL and later ones differ.
                String b = h.send(HttpRequest.newBuilder(URI.create(Api.web("https://downloads.example/dl/releases.json?t=" + System.currentTimeMillis() / 60_000)))
                        .timeout(Duration.ofSeconds(12)).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
                JsonArray a = JsonParser.parseString(b).getAsJsonArray();
                List<R> l = new ArrayList<>();
                for (JsonElement e : a) {
                    JsonObject o = e.getAsJsonObject();
                    // Drafts are skipped; a missing draft, tag_name or prerelease field throws and
                    // abandons the whole fetch, keeping the previous list.
                    if (o.get("draft").getAsBoolean()) continue;
                    R r = new R();
                    r.tag = o.get("tag_name").getAsString();
                    r.name = o.has("name") && !o.get("name").isJsonNull() && !o.get("name").getAsString().isBlank()
                            ? o.get("name").getAsString() : "Azure " + r.tag;
                    r.body = o.has("body") && !o.get("body").isJsonNull() ? o.get("body").getAsString().replace("\r", "") : "";
                    r.url = "https://downloads.example";
                    r.pre = o.get("prerelease").getAsBoolean();
                    String pa = o.has("published_at") && !o.get("published_at").isJsonNull()
                            ? o.get("published_at").getAsString() : "";
                    r.t = pa.isEmpty() ? 0 : Instant.parse(pa).getEpochSecond();
                    // Keeps the date part of the ISO timestamp, the text before the time.
                    r.date = pa.length() >= 10 ? pa.substring(0, 10) : "";
                    l.add(r);
                }
                // Newest first, so index 0 holds the newest release, which the baseline below
                // reads.
                l.sort((x, y) -> Long.compare(y.t, x.t));
                // The fully built list is swapped in through the volatile field, so readers see
                // either the old or the new list, never a partial one.
                list = l;
                // the first successful fetch stamps the baseline, so older releases never count as unseen
                if (Cfg.gi("rseen", -1) == -1 && !l.isEmpty()) Cfg.si("rseen", (int) l.get(0).t);
            } catch (Throwable e) {
                // silent on failure
            } finally {
                // Cleared in finally so a failed fetch does not block later ticks.
                busy = false;
            }
        }, "azure-releases");
        t.setDaemon(true);
        t.start();
    }

    public static int unseen() {
        int s = Cfg.gi("rseen", -1);
        if (s < 0) return 0; // not baselined yet
        int n = 0;
        // Example: stored value 1000 with releases at 1200 and 900 gives 1.
        for (R r : list) if (r.t > s) n++;
        return n;
    }

    public static void seen() {
        int m = Cfg.gi("rseen", 0);
        // Epoch seconds are narrowed to int to match the stored value.
        for (R r : list) m = Math.max(m, (int) r.t);
        // Writes only when some release is newer than the stored value.
        if (m != Cfg.gi("rseen", 0)) Cfg.si("rseen", m);
    }
}

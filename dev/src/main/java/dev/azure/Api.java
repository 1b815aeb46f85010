package dev.azure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_156;

/**
 * The Azure website's API: its base address, JSON GET and POST, the partner server list and the
 * Discord invite.
 */
public class Api {

    /** One partner server: address, name, icon url and badge colour. */
    public static class Sp {
        public String ip = "";
        public String nm = "";
        public String ic = "";
        public int col = 0xF5C542;
    }

    public static final HttpClient H = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /** Base address without a trailing slash; empty until url() has found it. */
    public static volatile String base = "";
    static volatile boolean busy;

    /** Partner servers. Every change puts a new list object here. */
    public static volatile List<Sp> sps = new ArrayList<>();
    static volatile boolean spBusy;
    static long spLast;

    static final String INVITE = "https://discord.example/azure";

    /**
     * Fills base in the background: the address saved in Cfg's api field, else the one the
     * download site names, which is then kept in api.
     */
    public static void url() {
        if (!base.isEmpty() || busy) return;
        busy = true;
        Thread t = new Thread(() -> {
            try {
                String a = Cfg.c.api == null ? "" : Cfg.c.api.trim();
                if (a.isEmpty()) {
                    HttpResponse<String> r = H.send(HttpRequest.newBuilder(URI.create(web("https://downloads.example/dl/api.txt")))
                            .timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.ofString());
                    if (r.statusCode() / 100 != 2) return;
                    a = r.body().trim();
                    if (a.isEmpty()) return;
                    Cfg.c.api = a;
                }
                while (a.endsWith("/")) a = a.substring(0, a.length() - 1);
                base = a;
            } catch (Throwable ignored) {
            } finally {
                busy = false;
            }
        }, "azure-api");
        t.setDaemon(true);
        t.start();
    }

    static String send(HttpRequest.Builder b) throws Exception {
        HttpResponse<String> r = H.send(b.timeout(Duration.ofSeconds(12)).build(), HttpResponse.BodyHandlers.ofString());
        if (r.statusCode() / 100 != 2) throw new java.io.IOException("HTTP " + r.statusCode());
        return r.body();
    }

    /** GET base + path; a status other than 2xx throws with the status in the message. */
    public static String get(String path) throws Exception {
        if (base.isEmpty()) throw new java.io.IOException("no api address");
        return send(HttpRequest.newBuilder(URI.create(web(base + path))).GET());
    }

    /** POST a JSON body to base + path; a status other than 2xx throws with the status in the message. */
    public static String post(String path, String json) throws Exception {
        if (base.isEmpty()) throw new java.io.IOException("no api address");
        return send(HttpRequest.newBuilder(URI.create(web(base + path)))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    /**
     * The url with its scheme and host replaced by the base url in the system property mods.web,
     * when it is set (the stand-in web); else the url as it is.
     */
    public static String web(String u) {
        String w = System.getProperty("mods.web");
        return w == null ? u : w + u.replaceFirst("^https?://[^/]+", "");
    }

    /** A string as a quoted JSON string. */
    public static String q(String s) {
        return new JsonPrimitive(s == null ? "" : s).toString();
    }

    /** Opens the Discord invite in the browser. */
    public static void dc() {
        class_156.method_668().method_670(INVITE);
    }

    /**
     * Refreshes the partner list every 5 minutes in the background. sps gets a new list only when
     * the answer differs from the one it holds.
     */
    public static void spr() {
        long n = System.currentTimeMillis();
        if (spBusy || (spLast != 0 && n - spLast < 300000L)) return;
        if (base.isEmpty()) { url(); return; }
        spLast = n;
        spBusy = true;
        Thread t = new Thread(() -> {
            try {
                JsonObject o = JsonParser.parseString(get("/partners")).getAsJsonObject();
                List<Sp> l = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject x = e.getAsJsonObject();
                    Sp s = new Sp();
                    s.ip = x.get("ip").getAsString();
                    s.nm = x.has("nm") ? x.get("nm").getAsString() : s.ip;
                    s.ic = x.has("ic") ? x.get("ic").getAsString() : "";
                    if (x.has("col")) s.col = x.get("col").getAsInt() & 0xFFFFFF;
                    l.add(s);
                }
                if (!same(l, sps)) sps = l;
            } catch (Throwable ignored) {
            } finally {
                spBusy = false;
            }
        }, "azure-partners");
        t.setDaemon(true);
        t.start();
    }

    static boolean same(List<Sp> a, List<Sp> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            Sp x = a.get(i), y = b.get(i);
            if (!x.ip.equals(y.ip) || !x.nm.equals(y.nm) || !x.ic.equals(y.ic) || x.col != y.col) return false;
        }
        return true;
    }
}

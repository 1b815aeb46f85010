package dev.azure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_320;

/**
 * Azure friends. The account is verified once the way a server does it (Mojang join with a random
 * server id); the site then hands out a token, kept per account in Cfg's ft map. The lists are
 * refreshed every minute, every 5 s while the friends screen is open.
 */
public class Friends {

    public static class F {
        public String n = "";
        public boolean on;
        public String sv = "";
        /** Last seen, epoch milliseconds; 0 when unknown. */
        public long seen;
    }

    public static volatile List<F> fr = new ArrayList<>();
    /** Requests for you. */
    public static volatile List<String> in = new ArrayList<>();
    /** Requests you sent. */
    public static volatile List<String> out = new ArrayList<>();
    /** Lowercase names of sent requests whose player has not opened Azure yet. */
    public static volatile Set<String> noaz = new HashSet<>();

    /** True once the lists were loaded for the current account. */
    public static volatile boolean ld;
    /** True while verifying the account. */
    public static volatile boolean busy;
    public static volatile String err = "";
    /** Set by the friends screen on every frame; refreshes run faster for 3 s after it. */
    public static volatile long fast;

    static volatile boolean loading;
    static long last;
    static String who = "";

    static String acc() {
        class_320 u = class_310.method_1551().method_1548();
        return u == null ? "" : String.valueOf(u.method_44717());
    }

    static String tk() {
        if (Cfg.c.ft == null) return null;
        return Cfg.c.ft.get(acc());
    }

    /** Whether this account is verified. */
    public static boolean in() {
        String t = tk();
        return t != null && !t.isEmpty();
    }

    /** Only Microsoft accounts can be verified. */
    public static boolean premium() {
        class_320 u = class_310.method_1551().method_1548();
        return u != null && u.method_35718() == class_320.class_321.field_34962;
    }

    /** Friends online now. */
    public static int onl() {
        int k = 0;
        for (F f : fr) if (f.on) k++;
        return k;
    }

    public static String seen(long t) {
        if (t <= 0) return "Offline";
        long m = (System.currentTimeMillis() - t) / 60000L;
        if (m < 1) return "Last seen just now";
        if (m < 60) return "Last seen " + m + (m == 1 ? " minute ago" : " minutes ago");
        long h = m / 60;
        if (h < 24) return "Last seen " + h + (h == 1 ? " hour ago" : " hours ago");
        long d = h / 24;
        return "Last seen " + d + (d == 1 ? " day ago" : " days ago");
    }

    static void drop() {
        if (Cfg.c.ft != null) Cfg.c.ft.remove(acc());
        Cfg.sv();
        ld = false;
    }

    /** Verifies the account with Mojang and the site, then loads the lists; done runs after success. */
    public static void login(Runnable done) {
        if (busy) return;
        busy = true;
        err = "";
        Thread t = new Thread(() -> {
            try {
                class_310 m = class_310.method_1551();
                class_320 u = m.method_1548();
                String sid = UUID.randomUUID().toString().replace("-", "");
                m.method_73361().comp_837().joinServer(u.method_44717(), u.method_1674(), sid);
                JsonObject o = JsonParser.parseString(Api.post("/f_login",
                        "{\"name\":" + Api.q(u.method_1676()) + ",\"sid\":" + Api.q(sid) + "}")).getAsJsonObject();
                String tok = o.has("t") ? o.get("t").getAsString() : "";
                if (tok.isEmpty()) { err = "Could not verify, try again"; return; }
                String a = String.valueOf(u.method_44717());
                m.execute(() -> {
                    if (Cfg.c.ft == null) Cfg.c.ft = new HashMap<>();
                    Cfg.c.ft.put(a, tok);
                    Cfg.sv();
                    refresh(true);
                    if (done != null) done.run();
                });
            } catch (Throwable e) {
                err = "Could not verify, try again";
            } finally {
                busy = false;
            }
        }, "azure-friends-login");
        t.setDaemon(true);
        t.start();
    }

    /** Loads the lists; force skips the wait between refreshes. */
    public static void refresh(boolean force) {
        // Another account signed in: its lists are not ours.
        String a = acc();
        if (!a.equals(who)) {
            who = a;
            ld = false;
            last = 0;
            fr = new ArrayList<>(); in = new ArrayList<>(); out = new ArrayList<>(); noaz = new HashSet<>();
        }
        if (!in() || loading) return;
        long n = System.currentTimeMillis();
        long gap = n - fast < 3000 ? 5000L : 60000L;
        if (!force && last != 0 && n - last < gap) return;
        if (Api.base.isEmpty()) { Api.url(); return; }
        last = n;
        loading = true;
        String body = "{\"t\":" + Api.q(tk()) + "}";
        Thread t = new Thread(() -> {
            try {
                JsonObject o = JsonParser.parseString(Api.post("/f_list", body)).getAsJsonObject();
                List<F> f = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("fr")) {
                    JsonObject x = e.getAsJsonObject();
                    F y = new F();
                    y.n = x.get("n").getAsString();
                    y.on = x.has("on") && x.get("on").getAsBoolean();
                    y.sv = x.has("sv") && !x.get("sv").isJsonNull() ? x.get("sv").getAsString() : "";
                    y.seen = x.has("seen") ? x.get("seen").getAsLong() : 0;
                    f.add(y);
                }
                List<String> i = names(o, "in"), u = names(o, "out");
                Set<String> na = new HashSet<>();
                for (String s : names(o, "noaz")) na.add(s.toLowerCase(Locale.ROOT));
                class_310.method_1551().execute(() -> {
                    if (!a.equals(who)) return;
                    fr = f; in = i; out = u; noaz = na;
                    ld = true;
                    err = "";
                });
            } catch (Throwable e) {
                String s = e.getMessage() == null ? "" : e.getMessage();
                if (s.contains("401")) class_310.method_1551().execute(Friends::drop);
                else err = "Could not reach Azure, try again later";
            } finally {
                loading = false;
            }
        }, "azure-friends");
        t.setDaemon(true);
        t.start();
    }

    static List<String> names(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    public static void tick() {
        refresh(false);
    }

    /**
     * Runs a friends action (f_add, f_accept, f_decline, f_remove) for a player. The reply goes to
     * r on the client thread: the site's answer (sent, friends, none, ok, bad, nouser), or slow
     * when rate limited, login when the token is no longer valid, error otherwise.
     */
    public static void act(String a, String name, Consumer<String> r) {
        class_310 m = class_310.method_1551();
        String t = tk();
        if (t == null || t.isEmpty()) { r.accept("login"); return; }
        String body = "{\"t\":" + Api.q(t) + ",\"n\":" + Api.q(name) + "}";
        Thread th = new Thread(() -> {
            String rep;
            try {
                JsonObject o = JsonParser.parseString(Api.post("/" + a, body)).getAsJsonObject();
                rep = o.has("r") ? o.get("r").getAsString() : "error";
            } catch (Throwable e) {
                String s = e.getMessage() == null ? "" : e.getMessage();
                rep = s.contains("429") ? "slow" : s.contains("401") ? "login" : "error";
            }
            String fin = rep;
            m.execute(() -> {
                if (fin.equals("login")) drop();
                r.accept(fin);
                refresh(true);
            });
        }, "azure-friends-act");
        th.setDaemon(true);
        th.start();
    }
}

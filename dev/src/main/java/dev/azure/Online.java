package dev.azure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_310;

/**
 * Online Azure players: once a minute (and at once after ping) this install reports itself with
 * its random id, and the answer gives the count and the names that carry the Azure tag. With
 * "Share online count" off nothing is sent and only the count is read.
 */
public class Online {

    /** Lowercase names of online Azure users who share their tag. */
    public static volatile Set<String> users = Set.of();
    /** Players online, -1 while offline or unknown. */
    public static volatile int n = -1;

    static volatile long last;
    static volatile boolean busy;

    public static void tick() {
        long t = System.currentTimeMillis();
        if (busy || (last != 0 && t - last < 60000L)) return;
        last = t;
        if (Api.base.isEmpty()) { Api.url(); return; }
        class_310 m = class_310.method_1551();
        String body = null;
        if (Cfg.c.onl) {
            if (Cfg.c.uid == null || Cfg.c.uid.isEmpty()) Cfg.c.uid = UUID.randomUUID().toString().replace("-", "");
            String name = Cfg.gi("tagshare", 1) == 1 ? m.method_1548().method_1676() : "";
            String sv = m.method_1558() != null && Cfg.gi("frsv", 1) == 1 ? m.method_1558().field_3761 : "";
            body = "{\"id\":" + Api.q(Cfg.c.uid) + ",\"n\":" + Api.q(name) + ",\"sv\":" + Api.q(sv) + "}";
        }
        String b = body;
        busy = true;
        Thread th = new Thread(() -> {
            try {
                JsonObject o = JsonParser.parseString(b == null ? Api.get("/onl") : Api.post("/onl", b)).getAsJsonObject();
                Set<String> u = new HashSet<>();
                if (o.has("users")) for (JsonElement e : o.getAsJsonArray("users")) u.add(e.getAsString().toLowerCase(Locale.ROOT));
                users = u;
                n = o.get("n").getAsInt();
            } catch (Throwable e) {
                n = -1;
            } finally {
                busy = false;
            }
        }, "azure-onl");
        th.setDaemon(true);
        th.start();
    }

    /** Reports again on the next tick, e.g. after joining or leaving a server. */
    public static void ping() {
        last = 0;
    }
}

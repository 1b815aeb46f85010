/*
 * Checks a download endpoint for newer builds of the azure mod, notifies the player, and can
 * download, verify and stage a replacement jar that is swapped in after the game exits. tick()
 * starts at most one check per twenty minutes on a daemon thread, trying a single latest-build
 * document first and falling back to a release list; both fill the shared fields tag, url, dig and
 * name. install() reads those fields, streams the jar while hashing it, and only after the SHA-256
 * matches sets staged and calls hook(), whose shutdown hook launches PowerShell to replace the
 * running jar. backup() separately copies config files aside when the recorded version differs
 * from the running one.
 */
package dev.azure;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import net.fabricmc.loader.api.FabricLoader;

public class Updater {
    static final String API = Api.web("https://downloads.example/dl/releases.json");
    /**
     * tag is the best remote version found, empty until a check succeeds; st is the status text
     * for install progress or the reason it stopped. These are volatile because background threads
     * write them while other threads read them.
     */
    public static volatile String tag = "", page = "", name = "", st = "";
    /**
     * url and dig describe the same release as tag; dig keeps its "sha256:" prefix, which
     * install() requires and then strips.
     */
    static volatile String url = "", dig = "";
    /**
     * Download percentage: -1 when idle or failed, 0 to 100 otherwise; install() treats any value
     * of 0 or more as a download already under way.
     */
    public static volatile int pr = -1;
    public static volatile boolean ready;
    /**
     * Start time of the previous check; 0 means none yet, so the first tick checks at once.
     */
    static long last;
    /**
     * busy stops a second check while one runs; hook ensures the shutdown hook is registered at
     * most once.
     */
    static volatile boolean busy, hook;
    static Path staged, cur;
    static String curName;

    /**
     * Falls back to "0" when the container is missing, whose parts are all zero, so any remote tag
     * with a nonzero part counts as newer.
     */
    public static String ver() {
        return FabricLoader.getInstance().getModContainer("azure")
            .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("0");
    }

    // Up to six numeric parts; a plain x.y.z release ranks above its pre-releases
    static int[] nums(String s) {
        var m = java.util.regex.Pattern.compile("\\d+").matcher(s);
        int[] o = new int[6];
        int k = 0;
        while (m.find() && k < 6) o[k++] = Integer.parseInt(m.group());
        // For example "1.2.3" gives [1,2,3,9999,0,0] and "1.2.3-rc.2" gives [1,2,3,2,0,0], so the
        // release wins at index 3.
        if (!s.contains("-") && k == 3) o[3] = 9999;
        return o;
    }

    static boolean newer(String a, String b) {
        var x = nums(a);
        var y = nums(b);
        // The first differing part decides; identical arrays return false, so a version is never
        // newer than itself.
        for (int i = 0; i < 6; i++) if (x[i] != y[i]) return x[i] > y[i];
        return false;
    }

    public static boolean has() {
        return !tag.isEmpty() && newer(tag, ver());
    }

    public static void tick() {
        News.tick();
        Releases.tick();
        // A "upm" value of 0 turns checks off; 2 also installs automatically further down.
        if (Cfg.gi("upm", 1) == 0 || busy) return;
        long n = System.currentTimeMillis();
        // 1200000 ms is twenty minutes.
        if (n - last < 1200000 && last != 0) return;
        last = n;
        busy = true;
        var t = new Thread(() -> {
            try {
                var h = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                try {
                    // The t value is minutes since the epoch, so the query string changes once a
                    // minute.
                    var r1 = h.send(HttpRequest.newBuilder(URI.create(Api.web("https://downloads.example/dl/m/latest.json?t=" + (System.currentTimeMillis() / 60000))))
                            .timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.ofString());
                    // Any missing key or malformed body throws here and drops to the release-list
                    // fallback; the return below skips that fallback on success.
                    var o = JsonParser.parseString(r1.body()).getAsJsonObject().getAsJsonObject("mc").getAsJsonObject("1.21.11");
                    var n0 = o.get("name").getAsString();
                    String u0 = o.get("url").getAsString(), d0 = "sha256:" + o.get("sha256").getAsString();
                    // For example "azure-mc1.21.11-2.0.1.jar" becomes tag "2.0.1".
                    tag = n0.replace("azure-mc1.21.11-", "").replace(".jar", "");
                    page = "https://downloads.example";
                    url = u0;
                    dig = d0;
                    name = n0;
                    // Notifies only when the tag has not already been acknowledged through seen().
                    if (newer(tag, ver()) && !tag.equals(Cfg.c.useen)) toast();
                    if (has() && Cfg.gi("upm", 1) == 2) install();
                    return;
                } catch (Throwable ignored) {
                }
                // Fall back to the full release list
                var rd = h.send(HttpRequest.newBuilder(URI.create(API + "?t=" + (System.currentTimeMillis() / 60000)))
                        .timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
                // Each release keeps the first jar asset matching the version; tag may still hold
                // an earlier result, and a release replaces it only if newer.
                var a = JsonParser.parseString(rd).getAsJsonArray();
                for (var e : a) {
                    var r = e.getAsJsonObject();
                    if (r.get("draft").getAsBoolean()) continue;
                    String tg = r.get("tag_name").getAsString(), u = "", d = "", nm = "";
                    for (var x : r.getAsJsonArray("assets")) {
                        var as = x.getAsJsonObject();
                        String an = as.get("name").getAsString();
                        if (an.endsWith(".jar") && !an.contains("sources") && an.contains("1.21.11")) {
                            u = as.get("browser_download_url").getAsString();
                            // A missing or null digest stays empty, which later makes install()
                            // refuse this release.
                            d = as.has("digest") && !as.get("digest").isJsonNull() ? as.get("digest").getAsString() : "";
                            nm = an;
                            break;
                        }
                    }
                    if (!u.isEmpty() && (tag.isEmpty() || newer(tg, tag)) && !tg.equals(tag)) {
                        tag = tg; page = "https://downloads.example"; url = u; dig = d; name = nm;
                    }
                }
                if (newer(tag, ver()) && !tag.equals(Cfg.c.useen)) toast();
                if (has() && Cfg.gi("upm", 1) == 2) install();
            } catch (Throwable ignored) { } finally { busy = false; }
        }, "azure-update");
        // As a daemon thread it does not keep the JVM running at exit.
        t.setDaemon(true);
        t.start();
    }

    static void toast() {
        // The notice is handed to m.execute rather than built on the update thread; any failure is
        // ignored.
        var m = net.minecraft.class_310.method_1551();
        m.execute(() -> {
            try {
                net.minecraft.class_370.method_27024(m.method_1566(),
                    net.minecraft.class_370.class_9037.field_47588,
                    net.minecraft.class_2561.method_43470("Azure " + tag),
                    net.minecraft.class_2561.method_43470("A new version is out. Open the bell in the Azure menu."));
            } catch (Throwable ignored) { }
        });
    }

    public static void seen() {
        // Records the current tag as acknowledged and saves, which silences both the notice and
        // unseen().
        if (!tag.isEmpty() && !tag.equals(Cfg.c.useen)) {
            Cfg.c.useen = tag;
            Cfg.sv();
        }
    }

    public static boolean unseen() { return has() && !tag.equals(Cfg.c.useen); }

    public static void install() {
        // Returns quietly while a download runs, after one is staged, or when nothing newer or no
        // URL exists.
        if (pr >= 0 || ready || !has() || url.isEmpty()) return;
        if (FabricLoader.getInstance().isModLoaded("azureloader")) {
            st = "Updates when you start the game";
            return;
        }
        if (dig.isEmpty() || !dig.startsWith("sha256:")) {
            st = "No checksum for this release";
            return;
        }
        // The first origin path of the mod container is taken as the jar to replace later.
        var jar = FabricLoader.getInstance().getModContainer("azure")
            .flatMap(c -> c.getOrigin().getPaths().stream().findFirst()).orElse(null);
        if (jar == null || !Files.isRegularFile(jar)) {
            st = "Not running from a jar";
            return;
        }
        cur = jar;
        pr = 0;
        st = "Downloading";
        // Copies fields so a check finishing mid-download cannot change this download;
        // substring(7) drops "sha256:".
        String u = url, d = dig.substring(7).toLowerCase(), nm = name;
        var t = new Thread(() -> {
            try {
                if (!plain(nm)) {
                    pr = -1;
                    st = "Download failed";
                    return;
                }
                var dir = FabricLoader.getInstance().getConfigDir().resolve("azure").resolve("update");
                Files.createDirectories(dir);
                var f = dir.resolve(nm + ".part");
                var h = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS).connectTimeout(java.time.Duration.ofSeconds(10)).build();
                // The body is streamed so hashing, writing and progress happen in one pass.
                var r = h.send(HttpRequest.newBuilder(URI.create(Api.web(u))).GET().build(), HttpResponse.BodyHandlers.ofInputStream());
                long len = r.headers().firstValueAsLong("content-length").orElse(-1);
                var md = java.security.MessageDigest.getInstance("SHA-256");
                long got = 0;
                try (var in = r.body(); var out = Files.newOutputStream(f)) {
                    byte[] b = new byte[65536];
                    int k;
                    while ((k = in.read(b)) > 0) {
                        md.update(b, 0, k);
                        out.write(b, 0, k);
                        got += k;
                        // For example 32768 of 131072 bytes gives 25; without a content length pr
                        // stays 0 until done.
                        if (len > 0) pr = (int) (got * 100 / len);
                    }
                }
                var sb = new StringBuilder();
                // Builds lowercase hex to match the digest lowercased earlier.
                for (byte x : md.digest()) sb.append(String.format("%02x", x));
                if (!sb.toString().equals(d)) {
                    Files.deleteIfExists(f);
                    pr = -1;
                    st = "Checksum did not match";
                    return;
                }
                var fin = dir.resolve(nm);
                // The .part file becomes visible under its real name only after verification.
                Files.move(f, fin, StandardCopyOption.REPLACE_EXISTING);
                staged = fin;
                curName = nm;
                pr = 100;
                ready = true;
                st = "Ready, installs when you close the game";
                hook();
            } catch (Throwable e) {
                pr = -1;
                st = "Download failed";
            }
        }, "azure-install");
        t.setDaemon(true);
        t.start();
    }

    // A single file name with no folder part, root or parent reference
    private static boolean plain(String n) {
        // Path.of("x.jar/") yields file name "x.jar", which differs from the input, so trailing
        // separators are also rejected.
        if (n == null || n.isEmpty() || n.equals(".") || n.equals("..")) return false;
        try {
            var p = Path.of(n);
            return p.getRoot() == null && p.getNameCount() == 1 && p.getFileName().toString().equals(n);
        } catch (Exception e) {
            return false;
        }
    }

    // On exit, a detached PowerShell waits for the running jar to unlock, deletes it and moves the staged jar in
    static void hook() {
        if (hook) return;
        hook = true;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                if (staged == null || cur == null || !Files.isRegularFile(staged)) return;
                // The new jar goes next to the old one under its release file name.
                var dst = cur.getParent().resolve(curName);
                // Single quotes are doubled so paths stay intact inside PowerShell single-quoted
                // strings; the loop retries deletion once a second for up to 90 tries.
                String s = "$o='" + cur.toString().replace("'", "''") + "';$n='" + staged.toString().replace("'", "''")
                    + "';$d='" + dst.toString().replace("'", "''")
                    + "';for($i=0;$i -lt 90;$i++){try{Remove-Item -LiteralPath $o -Force -ErrorAction Stop;break}catch{Start-Sleep 1}};Move-Item -LiteralPath $n -Destination $d -Force";
                // The process is started but not awaited, so it outlives the exiting JVM.
                new ProcessBuilder("powershell", "-NoProfile", "-WindowStyle", "Hidden", "-Command", s).start();
            } catch (Throwable ignored) { }
        }, "azure-update-apply"));
    }

    // Copies the config files aside when the mod version changed, keeping the last six backups
    public static void backup() {
        try {
            var v = ver();
            // No backup on first run, when no version has been recorded yet.
            if (Cfg.c.lv != null && !Cfg.c.lv.isEmpty() && !Cfg.c.lv.equals(v)) {
                var cd = FabricLoader.getInstance().getConfigDir();
                // The folder is named old version, underscore, then a time stamp whose text order
                // is also time order.
                var dir = cd.resolve("azure").resolve("backups").resolve(Cfg.c.lv + "_" + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date()));
                Files.createDirectories(dir);
                String[] fl = {"azure.json", "hitcolor.json", "hitglow.json", "pribelio.json", "xpglow.json", "anchorglow.json", "fireglow.json", "blurreborn.json", "ogfog.json", "oldpotions.json", "itemsopacity.json", "noeb.json", "klfx.json", "evleno.json", "totemparticleglow.json", "nobounce.json"};
                for (String f : fl) {
                    var p = cd.resolve(f);
                    if (Files.isRegularFile(p)) Files.copy(p, dir.resolve(f), StandardCopyOption.REPLACE_EXISTING);
                }
                try (var st2 = Files.list(dir.getParent())) {
                    // Removes every folder except the last six in time-stamp order.
                    var l = st2.sorted(java.util.Comparator.comparing((Path p) -> { var s = p.getFileName().toString(); return s.substring(s.lastIndexOf('_') + 1); })).toList();
                    // Reverse path order deletes files before their folders.
                    for (int i = 0; i < l.size() - 6; i++) try (var w = Files.walk(l.get(i))) { w.sorted(java.util.Comparator.reverseOrder()).forEach(q -> q.toFile().delete()); }
                }
            }
            // The running version is recorded every call, so the next version change is detected
            // against it.
            Cfg.c.lv = v;
        } catch (Throwable ignored) { }
    }
}

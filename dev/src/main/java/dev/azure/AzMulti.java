/*
 * Shows a multiplayer server list that merges the saved servers with partner servers taken from
 * Api, pings every entry on a shared daemon pool, and draws them in one of four layouts picked by
 * the mp.lay setting. method_25426 loads the saved list, syncs partners and starts pings. The
 * periodic method_25393 fails pings that have stalled and stores good results in static maps keyed
 * by lowercase address, so a later instance of the screen can show them at once. Each draw call
 * resyncs partners when Api hands over a new list object, recomputes geometry and paints each
 * visible entry with the cell painter for the current layout. rebuild() must run after any change
 * to the saved list, the query, favourites or partners, because geo, rect, at and every input
 * handler index into visible.
 */
package dev.azure;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.UnknownHostException;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_12239;
import net.minecraft.class_155;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2926;
import net.minecraft.class_332;
import net.minecraft.class_410;
import net.minecraft.class_412;
import net.minecraft.class_420;
import net.minecraft.class_422;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_639;
import net.minecraft.class_641;
import net.minecraft.class_642;
import net.minecraft.class_644;
import net.minecraft.class_8573;

/**
 * The parent screen is restored by method_25419. The instance maps below are lost with each new
 * instance, while the static maps keep partner entries, icons and ping snapshots across
 * re-openings.
 */
public class AzMulti extends class_437 {
    final class_437 parent;
    class_641 servers;
    /**
     * refresh() replaces this field. ping() copies the reference first, so queued tasks keep
     * calling the instance they were submitted with.
     */
    class_644 pinger = new class_644();
    /**
     * Start time in ms of the latest ping per entry. method_25393 fails an entry that is still
     * pending 12 s after this.
     */
    final Map<class_642,Long> pingStart = new HashMap<>();
    /**
     * One icon object per entry, created lazily by icon(). iconBytes holds the array last loaded
     * into it, so the image is decoded again only when a different array shows up.
     */
    final Map<class_642,class_8573> iconCache = new HashMap<>();
    final Map<class_642,byte[]> iconBytes = new HashMap<>();
    /**
     * Eased hover values for hoverAnim. Keys are entry objects or strings built from pill position
     * and label, so two pills with the same position and label share one value.
     */
    final Map<Object,float[]> anims = new HashMap<>();
    /**
     * Filtered and ordered view built by rebuild(). The rects array is kept index for index in
     * step with it by geo().
     */
    List<class_642> visible = new ArrayList<>();
    class_642 selected;
    /**
     * Search text. method_25400 appends typed characters to it and method_25404 removes them with
     * backspace.
     */
    String query = "";
    boolean searchFocused;
    final SearchBar searchBar = new SearchBar();
    /**
     * Width returned by the search bar when drawn. The click handler reuses it to hit-test the bar
     * and its clear button.
     */
    int searchW;
    boolean favOnly;

    // ------- partner servers ----
    static List<Api.Sp> spSrc;
    static final List<class_642> SPD = new ArrayList<>();
    /**
     * Maps each partner entry to its Api record. sp() and spc() look entries up here.
     */
    static final Map<class_642, Api.Sp> SPM = new HashMap<>();
    static final Map<String, byte[]> CIC = new ConcurrentHashMap<>(); // partner icons by lowercase address
    static boolean sp(class_642 s) { return s != null && SPM.containsKey(s); }
    /**
     * Partner colour. An entry without a partner record gets the fallback 0xF5C542.
     */
    static int spc(class_642 s) { var o = SPM.get(s); return o == null ? 0xF5C542 : o.col; }
    public static int[] ti; // {x,y,w,h} of the last drawn partner badge
    /**
     * badge() appends a rect each time it draws. The draw method tests the tooltip against these
     * rects and then clears them, so only badges from the current frame count.
     */
    final List<int[]> badgeRects = new ArrayList<>(); // rects of all partner badges drawn this frame
    float scroll, targetScroll;

    /** Rebuilds the partner entries from Api's list, reusing existing entries by
     *  address, and fetches their icons in the background. */
    static void syn() {
        Api.url();
        var l = Api.sps;
        // Identity test. This makes a call each frame cheap while Api keeps the same list.
        if (l == spSrc) return;
        spSrc = l;
        var nw = new ArrayList<class_642>();
        var nm = new HashMap<class_642, Api.Sp>();
        for (var o : l) {
            class_642 d = null;
            // Case-insensitive address match that reuses the existing entry object. The entry
            // keeps its ping status, icon cache slot, hover value and selection, all of which are
            // keyed on the instance. If several entries match, the last one wins.
            for (var e : SPD) if (e.field_3761.equalsIgnoreCase(o.ip)) d = e; // keep instance
            if (d == null) d = new class_642(o.nm, o.ip, class_642.class_8678.field_45611);
            d.field_3752 = o.nm;
            // The new list is built purely in Api's order, so reused entries move to wherever
            // their partner now sits.
            nw.add(d); // list order wins
            nm.put(d, o);
            var k = o.ip.toLowerCase();
            // A download starts only for a non-empty icon path whose lowercase address has no CIC
            // entry yet. Any failure, including a null body rejected by ConcurrentHashMap, leaves
            // the key absent, so a later syn() tries again.
            if (!o.ic.isEmpty() && !CIC.containsKey(k)) {
                var t = new Thread(() -> {
                    try { CIC.put(k, Api.H.send(HttpRequest.newBuilder(URI.create(Api.web(o.ic)))
                        .timeout(Duration.ofSeconds(10)).GET().build(),
                        HttpResponse.BodyHandlers.ofByteArray()).body()); } catch (Throwable ignored) {}
                }, "azure-spicon");
                // Daemon thread, so a slow download never keeps the JVM alive.
                t.setDaemon(true);
                t.start();
            }
        }
        // Both collections are replaced together. Partners that left Api's list disappear from SPD
        // and SPM here.
        SPD.clear(); SPD.addAll(nw); SPM.clear(); SPM.putAll(nm);
    }

    /**
     * Index in visible of the entry that can be dragged, or -1. A press on a partner sets -1, so
     * partners are never moved.
     */
    public int dragIdx = -1;
    /**
     * Offset of the press point inside the pressed rect. It keeps the dragged ghost at the same
     * position relative to the cursor.
     */
    public double gox, goy; /* grab offset */ public boolean dragging;
    /**
     * Press position used for the 6 px drag threshold in method_25403.
     */
    double dsx, dsy;
    /**
     * lastClick and lastIdx detect a second press on the same index within 320 ms, which joins
     * that entry.
     */
    long lastClick;
    int lastIdx = -1;
    /**
     * Screen-space list frame. listX and listW come from geo(); listTop and listBottom are set in
     * method_25426.
     */
    int listX, listW, listTop, listBottom;
    long openTime = class_156.method_658(); // drives the intro fade
    int vers;

    public AzMulti(class_437 p) { super(class_2561.method_43470("Multiplayer")); this.parent = p; }

    // ----------------------------------- layouts (geometry) -----------------------
    // 0 cards · 1 details (list + inspector) · 2 tiles (grid) · 3 table (dense data)
    public static final String[] LN = {"Cards", "Details", "Tiles", "Table"};
    /**
     * Clamped to 0..3 so any stored value maps to a layout. The default is 2.
     */
    static int lay() { return Math.max(0, Math.min(3, Cfg.gi("mp.lay", 2))); }
    boolean grid() { return lay() == 2; }
    /**
     * One {x, y, w, h} per visible entry. y is measured from the top of the scrolled content, and
     * rect() turns it into screen space.
     */
    int[][] rects = new int[0][];
    int totalH, columns = 1;
    /**
     * Hit rects recorded while the banner and the inspector are drawn. The draw method nulls them
     * at the start of each frame, so only a button drawn in the last frame can be clicked.
     */
    int /* join button hit rects */ joinBtn[], directJoinBtn[];
    /**
     * Demo switch. ping() fills in fake values, and method_25393 skips its timeout and caching
     * work.
     */
    public static boolean test;
    class_642 joinBtnServer;
    class_642 directJoinServer;

    int lwl() { // width reserved for the list (rest of the body = inspector in Details)
        // Example: listW 800 in Details gives round(448.0) = 448 px for the list, and the
        // inspector gets the rest.
        return lay() == 1 ? Math.round(listW * 0.56f) : listW;
    }

    /**
     * Rebuilds rects, columns and totalH from field_22789 and visible alone. The draw method calls
     * it every frame, and rect() and total() call it when the row count has changed.
     */
    void geo() {
        int L = lay();
        // Cards and Table are capped at 680 px and the others at 800, always leaving at least 16
        // px on each side.
        listW = Math.min(field_22789 - 32, L == 0 || L == 3 ? 680 : 800);
        listX = (field_22789 - listW) / 2;
        int n = visible.size();
        rects = new int[n][];
        // Counts partners only from the front of visible. This works because rebuild() puts every
        // shown partner first.
        int np = 0;
        while (np < n && sp(visible.get(np))) np++;
        int y = 0;
        columns = 1;
        if (L == 0) { // cards: partners as wide tiles in a row, the rest stacked
            int i0 = 0;
            if (np > 0) {
                // Example: listW 680 with 3 partners gives cw = (680 - 16) / 3 = 221, with tiles
                // at offsets 0, 229 and 458.
                int cw = (listW - (np - 1) * 8) / np;
                for (int i = 0; i < np; i++) rects[i] = new int[]{listX + i * (cw + 8), 0, cw, 72};
                y = 72 + 8; i0 = np;
            }
            // Rows are 46 px tall with a 50 px stride, which leaves a 4 px gap.
            for (int i = i0; i < n; i++) { rects[i] = new int[]{listX, y, listW, 46}; y += 50; }
        } else if (L == 1) { // details: list rows; inspector to the right
            int w = lwl();
            for (int i = 0; i < n; i++) { rects[i] = new int[]{listX, y, w, 46}; y += 50; }
        } else if (L == 2) { // tiles: first partner as a banner across the grid, the rest tile below
            int i0 = 0;
            // Only the first partner gets the banner. Any other partners fall into the grid like
            // ordinary tiles.
            if (np > 0) { rects[0] = new int[]{listX, 0, listW, 86}; y = 86 + 8; i0 = 1; }
            // About 150 px per column, clamped to 2..5. Example: listW 800 gives 808 / 150 = 5
            // columns, and listW 300 gives 2.
            int c = Math.max(2, Math.min(5, (listW + 8) / 150));
            columns = c;
            // Example: listW 800 with 5 columns gives gw = (800 - 32) / 5 = 153.
            int gw = (listW - (c - 1) * 8) / c;
            for (int i = i0; i < n; i++) {
                int in = i - i0; rects[i] = new int[]{listX + (in % c) * (gw + 8), y + (in / c) * 108, gw, 100};
            }
            // Ceiling division by the column count times the 108 px row stride. Example: 7 tiles
            // in 5 columns take 2 rows, so 216 px are added.
            y += ((n - i0 + c - 1) / c) * 108;
        } else { // table: dense uniform rows below the column header
            // Starts at 18 to leave room for the column header that thead draws at the top of the
            // content.
            y = 18;
            for (int i = 0; i < n; i++) { rects[i] = new int[]{listX, y, listW, 28}; y += 30; }
        }
        totalH = y;
    }

    /**
     * The key comes from the lowercased address, so a favourite survives renaming and matches the
     * address in any letter case.
     */
    static String fk(class_642 s) { return "fav." + (s.field_3761 == null ? "" : s.field_3761.toLowerCase()); }
    boolean fav(class_642 s) { return Cfg.gi(fk(s), 0) == 1; }

    /**
     * On the first call this loads the saved list, syncs partners and pings everything. Later
     * calls resync only when dr was set by method_25432, and then ping only partners that are new
     * instances and entries still pending, so results already shown are kept.
     */
    @Override protected void method_25426() {
        if (servers == null) { servers = new class_641(this.field_22787); servers.method_2981(); syn(); for (int i = 0; i < servers.method_2984(); i++) ping(servers.method_2982(i)); for (var sd : SPD) ping(sd); }
        // on re-open: resync partners and re-ping entries that are still pending
        else if (dr) { var old = new ArrayList<>(SPD); syn(); dr = false; for (int i = 0; i < servers.method_2984(); i++) { if (servers.method_2982(i).method_55825() == class_642.class_9083.field_47881) ping(servers.method_2982(i)); } for (var sd : SPD) { if (!old.contains(sd) || sd.method_55825() == class_642.class_9083.field_47881) ping(sd); } }
        // geo needs only the width and visible, so it can run before listTop and listBottom are
        // assigned.
        geo();
        listTop = 72;
        // Leaves room at the bottom for the footer pills, which are drawn at field_22790 - 40.
        listBottom = this.field_22790 - 52;
        var chp = new Chip(0, 10);
        // Places the widget 12 px from the right edge, using its own width.
        chp.method_46421(this.field_22789 - 12 - chp.method_25368());
        method_37063(chp);
        rebuild();
    }

    /**
     * Icon bytes per lowercase address, filled by method_25393 from entries that pinged
     * successfully. Used when an entry has no icon of its own.
     */
    static final Map<String,byte[]> ICO = new ConcurrentHashMap<>();
    /** Last good ping result per address (survives Multiplayer screen re-creation). */
    static final Map<String, Object[]> SNAP = new ConcurrentHashMap<>();
    /**
     * Static fixed pool of 24 daemon threads shared by all instances. It runs pings and the
     * shutdown of replaced pingers.
     */
    static final ExecutorService POOL =
        Executors.newFixedThreadPool(24, r ->
            { Thread t = new Thread(r, "azure-ping"); t.setDaemon(true); return t; });
    void ping(class_642 sd) {
        // Values are derived from the address length. Example: a 15-character address gives 12 +
        // 15 = 27 players and a ping of 20 + 135 = 155.
        if (test) { // fake data for UI demo shots
            sd.field_3757 = class_2561.method_43470("Survival   -   Join the fun").method_54663(0xAAAAAA);
            sd.field_41861 = new class_2926.class_2927(100, 12 + (sd.field_3761.length() % 40), List.of());
            sd.field_3758 = 20 + (sd.field_3761.length() * 9L); sd.method_55824(class_642.class_9083.field_47884); return; }
        // Reuse the LAST result for this address instantly (no "Pinging…" flash on
        // reopen); still background-refresh so status stays current.
        var sn = SNAP.get(sd.field_3761 == null ? "" : sd.field_3761.toLowerCase());
        // With a snapshot, the entry gets the cached texts, players, ping and icon and the success
        // status straight away, but it is still pinged below to refresh them. The slot order must
        // match the array written in method_25393.
        if (sn != null) {
            sd.field_3757 = (class_2561) sn[0];
            sd.field_41861 = (class_2926.class_2927) sn[1];
            sd.field_3758 = (Long) sn[2];
            sd.field_3760 = (class_2561) sn[3];
            sd.field_3756 = (Integer) sn[4];
            sd.field_3753 = (class_2561) sn[5];
            byte[] sib = (byte[]) sn[6];
            // When the snapshot holds no icon, the icon cached in ICO for the same address is
            // used.
            if (sib == null && sd.field_3761 != null) sib = ICO.get(sd.field_3761.toLowerCase());
            if (sib != null) sd.method_49305(sib);
            sd.method_55824(class_642.class_9083.field_47884);
        } else {
            // Without a snapshot, the entry shows the pending status with placeholder texts and no
            // player data until the ping answers.
            sd.method_55824(class_642.class_9083.field_47881);
            pingStart.put(sd, class_156.method_658());
            // A negative ping value makes pingTxt print "-" and the bars show none once the status
            // leaves pending.
            sd.field_3758 = -2L; sd.field_3757 = class_5244.field_39003; sd.field_3753 = class_5244.field_39003; sd.field_41861 = null;
        }
        // The flag is read here on the calling thread and passed to the task.
        boolean nat = this.field_22787.field_1690.method_1639();
        var pg = pinger; // snapshot: refresh() may swap the field mid-ping
        // The start time is set in both branches, but method_25393 enforces the timeout only for
        // entries still in the pending status.
        pingStart.put(sd, class_156.method_658());
        // On success, the callback compares the reported protocol with the running game's to pick
        // the success or other-version status. An unknown host gives the cannot_resolve message
        // and any other throwable the cannot_connect one. method_25393 recognises both by their
        // translation key prefix.
        POOL.submit(() -> {
            try { pg.method_3003(sd, () -> {}, () -> sd.method_55824(sd.field_3756 == class_155.method_16673().comp_4027() ? class_642.class_9083.field_47884 : class_642.class_9083.field_47883), class_12239.method_75867(nat)); }
            catch (UnknownHostException e) { sd.method_55824(class_642.class_9083.field_47882); sd.field_3757 = class_2561.method_43471("multiplayer.status.cannot_resolve").method_54663(0xFFFF0000); }
            catch (Throwable e) { sd.method_55824(class_642.class_9083.field_47882); sd.field_3757 = class_2561.method_43471("multiplayer.status.cannot_connect").method_54663(0xFFFF0000); }
        });
    }

    /** Saved servers followed by the partner servers. */
    List<class_642> all() { var o = new ArrayList<class_642>(); for (int i = 0; i < servers.method_2984(); i++) o.add(servers.method_2982(i)); o.addAll(SPD); return o; }

    /**
     * Must run after any change to the saved list, the query, favOnly, favourites or partners. It
     * replaces visible and refreshes the geometry.
     */
    void rebuild() {
        // Favourites first, then the rest; matching partners go on top unless only
        // favourites are shown. Partners are never reorderable (dragIdx skips them).
        List<class_642> a = new ArrayList<>(), b = new ArrayList<>();
        // A match is a lowercase substring of "name address". An empty query keeps everything.
        var k = query.toLowerCase();
        // Matching saved servers are split into favourites and the rest, each keeping saved-list
        // order. With favOnly set, non-favourites are dropped.
        for (int i = 0; i < servers.method_2984(); i++) { var s = servers.method_2982(i); if (!k.isEmpty() && !((s.field_3752 + " " + s.field_3761).toLowerCase().contains(k))) continue; if (fav(s)) a.add(s); else if (!favOnly) b.add(s); }
        a.addAll(b);
        // Inserting at index 0 while walking SPD backwards keeps partner order. Example: SPD [P1,
        // P2] gives [P1, P2, favourites..., rest...].
        if (!favOnly) for (int i = SPD.size() - 1; i >= 0; i--) { var sd = SPD.get(i); if (k.isEmpty() || ((sd.field_3752 + " " + sd.field_3761).toLowerCase().contains(k))) a.add(0, sd); }
        // geo is skipped while field_22789 is still 0.
        visible = a; if (field_22789 > 0) geo();
    }

    // ------------------------------------------------------------------- helpers
    /** smoothly ease a 0..1 hover value (used by every row/card/button) */
    float hoverAnim(Object key, boolean on, float sp) {
        // A new key starts at its target, so nothing animates the first time it is seen. After
        // that each call covers the fraction sp of the remaining gap. Example: at sp 0.3, moving
        // from 0 toward 1 gives 0.3, 0.51, 0.657. The speed is per call, not per unit of time.
        var f = anims.computeIfAbsent(key, kk -> new float[]{on ? 1f : 0f});
        f[0] += ((on ? 1f : 0f) - f[0]) * sp;
        return f[0];
    }

    int cols() { return columns; }

    /**
     * Re-runs geo if visible changed size since the last layout, then shifts by listTop and the
     * rounded scroll. A fresh array is returned, so callers cannot alter rects.
     */
    int[] rect(int i) {
        if (rects.length != visible.size()) geo();
        var r = rects[i];
        return new int[]{r[0], listTop + r[1] - Math.round(scroll), r[2], r[3]};
    }
    /**
     * Same size guard as rect(), so the content height always matches the current row count.
     */
    int total() { if (rects.length != visible.size()) geo(); return totalH; }
    /**
     * Points above listTop or below listBottom never hit, so rows scrolled under the header or
     * footer cannot be clicked. Otherwise the first rect containing the point wins.
     */
    int at(double mx, double my) {
        if (my < listTop || my >= listBottom) return -1;
        for (int i = 0; i < visible.size(); i++) { var r = rect(i); if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) return i; }
        return -1;
    }

    class_8573 icon(class_642 s) {
        byte[] b = s.method_49306();
        // For partners, bytes downloaded by syn() take precedence over the entry's own icon bytes.
        if (sp(s) && s.field_3761 != null) { var cb = CIC.get(s.field_3761.toLowerCase()); if (cb != null) b = cb; }
        var f = iconCache.get(s);
        // Created once per entry with its address as the id, and closed in method_25432.
        if (f == null) { f = class_8573.method_52202(field_22787.method_1531(), s.field_3761); iconCache.put(s, f); }
        // Compared by reference, so a reload happens only when a different array object arrives. A
        // null array or a decode failure takes the method_52198 path instead.
        if (b != iconBytes.get(s)) {
            iconBytes.put(s, b);
            try { if (b != null) f.method_52199(class_1011.method_4309(new ByteArrayInputStream(b))); else f.method_52198(); } catch (Exception e) { f.method_52198(); }
        }
        return f;
    }

    // ----------------------------------- ping reliability -------------------------
    @Override public void method_25393() {
        // The pinger is serviced even in test mode and before the saved list exists.
        pinger.method_3000();
        long now = class_156.method_658();
        if (servers == null || test) return;
        for (var d : all()) {
            if (d.method_55825() == class_642.class_9083.field_47881) {
                // An entry fails at once when its text is a translatable cannot_* message set by
                // ping()'s catch blocks. Otherwise it times out 12 s after its start. Example:
                // started at 1000, it fails once now passes 13000.
                boolean bad = d.field_3757 != null && d.field_3757.method_10851() instanceof class_2588 tc && tc.method_11022().startsWith("multiplayer.status.cannot");
                Long t = pingStart.get(d);
                if (bad || (t != null && now - t > 12000)) {
                    // A cannot_* message is kept as it is. Only a plain timeout gets the "Timed
                    // out" text.
                    if (!bad) d.field_3757 = class_2561.method_43470("Timed out").method_54663(0xFFFF0000);
                    d.method_55824(class_642.class_9083.field_47882);
                }
            }
            // cache icon + a status snapshot (motd/players/ping/version/protocol/count label/icon)
            if (d.method_55825() == class_642.class_9083.field_47884 && d.field_3761 != null) {
                // A successful entry with an icon stores it in ICO. One without an icon gets ICO's
                // bytes back for the same address.
                var ik = d.field_3761.toLowerCase(); var ib = d.method_49306();
                if (ib != null) ICO.put(ik, ib); else if (ICO.containsKey(ik)) d.method_49305(ICO.get(ik));
            }
            // A snapshot is stored only when every text that ping() restores is present, so the
            // casts there never see a missing text.
            if (d.method_55825() == class_642.class_9083.field_47884 && d.field_3761 != null && d.field_3757 != null && d.field_3760 != null && d.field_3753 != null)
                SNAP.put(d.field_3761.toLowerCase(), new Object[]{d.field_3757, d.field_41861, d.field_3758, d.field_3760, d.field_3756, d.field_3753, d.method_49306()});
        }
    }
    /** shuts down the old pinger's connections off the render thread */
    void drop() { var o = pinger; POOL.submit(() -> { try { o.method_3004(); } catch (Throwable ignored) {} }); }

    /** set on close; the next init() resyncs partners and re-pings pending entries */
    boolean dr;

    /**
     * Sets dr so the next method_25426 resyncs. It also hands the current pinger to the pool for
     * shutdown, closes every icon object so icon() builds fresh ones, and calls method_2987 on the
     * saved list when it exists.
     */
    @Override public void method_25432() {
        dr = true;
        drop();
        for (var f : iconCache.values()) f.close();
        iconCache.clear(); iconBytes.clear();
        if (servers != null) servers.method_2987();
    }

    // ----------------------------------------------------------------- render
    @Override public void method_25420(class_332 g,int mx,int my,float d) {
        // Time in seconds that wraps every 1000 s.
        Visuals.bg(g, (class_156.method_658() % 1000000L)/1000f, 1f);
    }

    /** generic glowing pill w/ centered text ("" = icon-only) */
    void pill(class_332 g,int mx,int my,int ac,int x,int y,int w,int h,String ico,String t,boolean pri,boolean on) {
        // Hover test against the pill's own rect. Callers pass -999 coordinates to suppress hover.
        boolean ov = mx>=x && mx<x+w && my>=y && my<y+h;
        // The animation key joins position and label, so a pill keeps its value across frames only
        // while both stay the same.
        float a = hoverAnim("p"+x+"_"+y+t, ov, 0.3f);
        // The corner radius is half the height, capped at 10.
        int r = Math.min(10,h/2);
        if (a > 0.04f) Ui.glow(g,x,y,w,h,r,ac,a*0.5f);
        // Primary and toggled pills are filled with the accent colour, others with a dark tone.
        // Example: a primary pill goes from alpha 0.55 at rest to 0.85 when fully hovered.
        Ui.rr(g,x,y,w,h,r, Ui.al(pri||on ? ac : Ui.tn(0x0C0A1A), pri?0.55f+0.3f*a : on ? 0.3f+0.2f*a : 0.7f+0.2f*a));
        Ui.ro(g,x,y,w,h,r, Ui.al(pri||on||a>0.05f ? ac : 0xFFFFFF, pri?0.9f : on?0.8f : 0.16f+0.7f*a));
        float tw = t.isEmpty()?0 : Ui.w(t, 8.5f);
        float iw = ico!=null?12f:0f, gap = (ico!=null && !t.isEmpty())?6f:0f;
        // Centres the icon, gap and text as one block. Example: w 86 with a 12 px icon, a 6 px gap
        // and 30 px of text gives sx = x + 19.
        float sx = x + (w-(iw+gap+tw))/2f;
        if (ico!=null) { Icons.dr(g,ico,Math.round(sx+6),y+h/2,12,Ui.al(0xFFFFFF,0.9f)); sx+=iw+gap; }
        if (!t.isEmpty()) Ui.ts(g,t,sx,y+h/2f-3.7f,8.5f,0xFFFFFF,1f);
    }

    @Override public void method_25394(class_332 g,int mx,int my,float d) {
        Api.spr(); // picks up partner list changes from Api
        // Same identity test as syn(). The old list is copied first so that only partners with new
        // entry objects get pinged, while reused ones keep their live status.
        if (servers != null && Api.sps != spSrc) { // partner list changed under us
            var old = new ArrayList<>(SPD); // online state + instances survive
            syn();
            for (var d2 : SPD) if (!old.contains(d2)) ping(d2);
            rebuild();
        }
        method_25420(g,mx,my,d);
        // Geometry is recomputed every frame and the join hit rects cleared, so size or layout
        // changes show at once and only buttons drawn this frame can be clicked.
        geo(); joinBtn=null; directJoinBtn=null;
        int ac = Hud.ac()&0xFFFFFF;
        // header
        // screen intro: eased fade on the whole screen
        float k = Ui.ez((class_156.method_658()-openTime)/380f);
        // Ui.GA scales the alpha of the following Ui draws. k eases from 0 to 1 over about 380 ms
        // after opening.
        Ui.GA = k;
        pill(g,mx,my,ac,12,12,62,22,"back","Back",false,false);
        Ui.ts(g,"Multiplayer",86,15,16,0xFFFFFF,1f);
        // Counts only the saved servers, not partners.
        Ui.tx(g, servers==null?"":servers.method_2984()+" servers", 88+Ui.w("Multiplayer",16), 20, 0xFFFFFF, 0.4f);
        // search + layout cycle + favourites filter
        int sbw = Math.min(250, listW-130);
        int sb0 = Ui.w("Search servers")+42;
        // Both widths go to the search bar, and the width it returns is kept in searchW for
        // hit-testing.
        searchW = searchBar.dr(g, listX,42,sb0,sbw,22, searchFocused, query, "Search servers", ac);
        // Two 22 px buttons sit at the right edge: layout at bx and the favourites filter at bx +
        // 26. The click handler uses the same offsets.
        int bx = listX+listW-52+4; // layout + favourites buttons
        pill(g,mx,my,ac,bx,42,22,22, new String[]{"layers","list","tiles","grid"}[lay()], "",false,false);
        if (mx>=bx && mx<bx+22 && my>=42 && my<64) {
            String lt = "Layout: "+LN[lay()]; int lw=Ui.w(lt)+14;
            Theme.box(g,bx+11-lw/2,68,lw,16,Theme.pn(),0.97f,ac,0.5f);
            Theme.ct(g,lt,bx+11,76,9,0xFFFFFF,1f);
        }
        pill(g,mx,my,ac,bx+26,42,22,22, favOnly?"starf":"star", "",false,favOnly);
        int total = total();
        // Clamps the scroll target to the overflow. Example: content 600 px tall in a 400 px
        // viewport gives a range of 0..200, and content that fits always gives 0.
        targetScroll = Math.max(0, Math.min(Math.max(0,total-(listBottom-listTop)), targetScroll));
        // Each frame covers 30 % of the remaining distance, so the wheel and edge autoscroll
        // glide.
        scroll += (targetScroll-scroll)*0.3f; // smooth scroll
        // table layout gets a column header that scrolls with the rows
        int L = lay();
        // Drawn before the clip at the scrolled content top, so the header moves with the rows and
        // can leave the viewport.
        if (L == 3 && !visible.isEmpty()) thead(g, listTop - Math.round(scroll));
        // The clip spans only the list column, widened by 6 px on the left and 8 px on the right
        // so hover glows are not cut off.
        g.method_44379(listX-6, listTop, listX+lwl()+8, listBottom); // clip incl. hover glow
        int c = cols();
        for (int i = 0; i < visible.size(); i++) {
            var r = rect(i);
            if (r[1]+r[3] < listTop || r[1] > listBottom) continue;
            var s = visible.get(i);
            // Hover also requires the mouse inside the viewport, so clipped rows do not react.
            boolean ov = mx>=r[0]&&mx<r[0]+r[2]&&my>=r[1]&&my<r[1]+r[3] && my>=listTop&&my<listBottom;
            // This local dr marks the row being dragged and hides the field of the same name
            // within the loop.
            boolean se = s==selected, dr = dragging && i==dragIdx;
            float h = hoverAnim(s, ov||se, 0.28f);
            // staggered entrance: rows fade/rise in one after another
            float kk = Ui.ez((class_156.method_658()-openTime-80-i*25)/320f);
            // Row i starts 80 + 25·i ms after opening and eases in over 320 ms. Example: row 4
            // begins at 180 ms.
            Ui.GA = k*kk;
            // The row rises from 10 px below its slot as it fades in.
            int ry = r[1] + Math.round((1f-kk)*10f);
            if (sp(s)) { // partner entries get a tint in their own color
                int sc = spc(s);
                Theme.box(g, r[0], ry, r[2], r[3],
                    Visuals.mix(Ui.tn(0x0B0814), sc, 0.1f+0.05f*h), 0.95f, sc, 0.3f+0.3f*h);
            }
            // Matches geo: in Tiles, only a partner at index 0 gets the banner rect, and in Cards
            // every partner gets a wide tile.
            boolean ban = L==2 && i==0 && sp(s);
            boolean crd = L==0 && sp(s);
            if (ban) banner(g,s,r[0],ry,r[2],r[3],ac,h,mx,my);
            else if (crd) card(g,s,r[0],ry,r[2],r[3],ac,h);
            else if (L==3) {
                // In Table and Tiles a selected row is drawn at full strength whatever its hover
                // value. Cards and Details fade selection with hover.
                if (h > 0.02f || se) Ui.rr(g,r[0],ry,r[2],r[3],4,
                    Ui.al(se ? Visuals.mix(0xFFFFFF,ac,0.5f):0xFFFFFF, (se?0.1f:0.05f)*Math.max(h,se?1f:0f)));
                trow(g,s,r[0],ry,r[2],ac,h);
            } else if (L==2) {
                if (h > 0.02f || se) Ui.rr(g,r[0],ry,r[2],r[3],12,
                    Ui.al(se ? Visuals.mix(0xFFFFFF,ac,0.5f):0xFFFFFF, (se?0.1f:0.05f)*Math.max(h,se?1f:0f)+(dr?0.06f:0f)));
                tile(g,s,r[0],ry,r[2],r[3],ac,h);
            } else {
                if (h > 0.02f) Ui.rr(g,r[0],ry,r[2],r[3],10, Ui.al(se ? Visuals.mix(0xFFFFFF,ac,0.5f):0xFFFFFF, (se?0.1f:0.05f)*h+(dr?0.06f:0f)));
                // Accent bar on the left of a selected row, in the partner colour for partners.
                if (se) Ui.rr(g,r[0]+1,ry+10,2,r[3]-20,1, Ui.al(sp(s) ? spc(s) : ac, 1f));
                // Separators start 56 px in, past the icon, and are skipped after the last row and
                // under a dragged row.
                if (i<visible.size()-1 && !dr) g.method_25294(r[0]+56,ry+r[3]+1,r[0]+r[2]-8,ry+r[3]+2, Ui.al(0xFFFFFF,0.05f));
                row(g,s,r[0]+10,ry+7,r[2]-20,ac,ov,h);
            }
        }
        Ui.GA = k; // detail inspector fades in with the list; scissor off
        // Ends the clip before the inspector, empty state and footer are drawn.
        g.method_44380();
        // detail inspector (details layout) — selected entry, else the first
        if (L==1) det(g,mx,my,ac);
        // empty state
        if (visible.isEmpty()) {
            // Picks the message from favOnly first, then from whether a query is set.
            String a = favOnly?"No favourites yet" : query.isEmpty()?"No servers yet":"No match";
            String b = favOnly?"Click the star on a server to add it" : "Press Add to put your first server here";
            Ui.ts(g,a,field_22789/2f-Ui.w(a,13)/2f,listTop+60,13,0xFFFFFF,0.9f);
            Ui.ts(g,b,field_22789/2f-Ui.w(b,9)/2f,listTop+80,9,0xFFFFFF,0.4f);
        }
        // scrollbar
        if (listBottom>listTop && total>listBottom-listTop) {
            // The thumb is sized by the visible fraction with a minimum of 18 px. Example: a 400
            // px view of 800 px content gives 200.
            int th = Math.max(18,(listBottom-listTop)*(listBottom-listTop)/total);
            // Example: scroll 100 out of a 400 px range with a 200 px thumb places it 0.25 · 200 =
            // 50 px down.
            int ty = listTop + Math.round((listBottom-listTop-th)*(scroll/(total-(listBottom-listTop))));
            Ui.rr(g,listX+lwl()+6,listTop, (barDrag||barHover)?5:3, listBottom-listTop, 2, Ui.al(0xFFFFFF,0.07f));
            Ui.rr(g,listX+lwl()+6,ty, (barDrag||barHover)?5:3, th, 2, Ui.al(ac,(barDrag||barHover)?1f:0.7f));
        }
        // footer action pills (centered; grey out partner-invalid actions)
        String[] ln = acts();
        // The icons must line up with acts() item by item, including the extra Versions entry.
        String[] li = vfp() ? new String[]{"play","link","plus","edit","trash","globe","refresh"} : new String[]{"play","link","plus","edit","trash","refresh"};
        // Each pill is at most 86 px wide. Example: listW 680 with 7 actions gives (680 - 36) / 7
        // = 92, which is capped to 86.
        int na=ln.length, bw=Math.min(86,(listW-(na-1)*6)/na);
        int tw=na*bw+(na-1)*6, ax=listX+(listW-tw)/2, ay=field_22790-40;
        for (int i=0;i<na;i++) {
            // Join, Edit and Delete are greyed without a selection; Edit and Delete are also
            // greyed for a partner. The click handler checks the same cases separately.
            boolean dis = (selected==null&&(i==0||i==3||i==4)) || (selected!=null&&sp(selected)&&(i==3||i==4));
            Ui.GA = k*(dis?0.4f:1f); // disabled pill fades
            // A disabled pill gets off-screen mouse coordinates so it never hovers. Labels are
            // hidden below 66 px, and pill 0 is drawn as primary.
            pill(g, dis?-999:mx, dis?-999:my, ac, ax+i*(bw+6),ay,bw,24, li[i], bw>=66?ln[i]:"", i==0,false);
        }
        Ui.GA = 1f;
        // dragged ghost
        if (dragging && dragIdx>=0 && dragIdx<visible.size()) {
            var s = visible.get(dragIdx); var r=rect(dragIdx);
            // Subtracts the grab offset so the ghost follows the cursor at the point where it was
            // pressed.
            int gx=(int)(mx-gox), gy=(int)(my-goy);
            Ui.GA = 0.62f;
            Ui.glow(g,gx,gy,r[2],r[3],10,ac,0.35f);
            Ui.rr(g,gx,gy,r[2],r[3],10, Ui.al(Ui.tn(0x120E26),0.85f));
            // With one column (every layout but Tiles) the row painter draws the ghost; otherwise
            // the tile painter does.
            if (c==1) row(g,s,gx+10,gy+7,r[2]-20,ac,false,0); else tile(g,s,gx,gy,r[2],r[3],ac,0);
            Ui.ro(g,gx,gy,r[2],r[3],10, Ui.al(ac,1f));
            Ui.GA = 1f;
        }
        // partner badge hover tooltip
        boolean onBadge = false;
        // The badge hit area is widened by 2 px on each side.
        for (var b : badgeRects) if (mx>=b[0]-2 && mx<b[0]+b[2]+2 && my>=b[1]-2 && my<b[1]+b[3]+2) onBadge = true;
        if (onBadge) {
            String a1="Partner server", a2="Want your server here too?", a3="Join the Azure Discord.";
            int ttw = Math.max(Ui.w(a2,8), Math.max(Ui.w(a3,8), Ui.w(a1,8.5f)))+20;
            // Kept at least 6 px from the right edge of the screen.
            int tx = Math.min(field_22789-ttw-6, mx+10), ty = my+12;
            Ui.rr(g,tx,ty,ttw,46,8, Ui.al(Ui.tn(0x0E0B1E),0.97f));
            Ui.ro(g,tx,ty,ttw,46,8, Ui.al(0xF5C542,0.7f));
            Ui.ts(g,a1,tx+10,ty+7,8.5f,0xFFD870,1f);
            Ui.ts(g,a2,tx+10,ty+20,8,0xFFFFFF,0.85f);
            Ui.ts(g,a3,tx+10,ty+31,8,0xFFFFFF,0.85f);
        }
        // Cleared after the test, so the next frame starts with no stale rects.
        badgeRects.clear();
        super.method_25394(g,mx,my,d);
    }

    // ----------------------------------------------------------- row components
    String pingTxt(class_642 s) { if (s.method_55825()==class_642.class_9083.field_47882) return "offline"; if (s.method_55825()==class_642.class_9083.field_47881) return "..."; return s.field_3758<0?"-":s.field_3758+" ms"; }
    /**
     * Text width plus 12 px for the signal bars drawn to its left.
     */
    int pingW(class_642 s) { return Ui.w(pingTxt(s))+12; }
    /**
     * Paints four signal bars and the ping text with the same colour. Both the colour and the bar
     * count come from the status and the ping value.
     */
    void ping(class_332 g, class_642 s, int x, int y) {
        // Example: 120 ms falls in the 80..159 band, giving colour 0xB5E05C and 3 lit bars.
        int col = s.method_55825()==class_642.class_9083.field_47882 ? 0xFF5050 : s.method_55825()==class_642.class_9083.field_47881 ? 0xB8B4CC :
            (s.field_3758<0 ? 0xB8B4CC : s.field_3758<80?0x5CE08A : s.field_3758<160?0xB5E05C : s.field_3758<300?0xFFD24A : 0xFF8040);
        // While pending, (ms / 200) % 5 cycles the lit count through 0..4, one step every 200 ms.
        int n = s.method_55825()==class_642.class_9083.field_47881 ? (int)(class_156.method_658()/200%5)
            : (s.method_55825()==class_642.class_9083.field_47882 || s.field_3758<0) ? 0 : (s.field_3758<80?4 : s.field_3758<160?3 : s.field_3758<300?2 : 1);
        for (int i=0;i<4;i++) {
            // Bar i is 2 + 2·i px tall, 3 px apart, and bottom-aligned at y + 8.
            int bh=2+i*2, bx=x-3+i*3, by=y+8-bh;
            boolean on=i<n;
            if (on) g.method_25294(bx+1,by+1,bx+3,y+9, Ui.al(0,0.35f));
            g.method_25294(bx,by,bx+2,y+8, Ui.al(on?col:0xFFFFFF,on?1f:0.15f));
        }
        Ui.tx(g,pingTxt(s),x+11,y,col,0.9f);
    }
    String players(class_642 s) { return s.method_55825()==class_642.class_9083.field_47881 ? "Pinging..." : s.method_55825()==class_642.class_9083.field_47882 ? "Can't connect" : s.method_55825()==class_642.class_9083.field_47883 ? s.field_3760==null?"Other version":s.field_3760.getString() : s.field_41861==null?"":s.field_41861.comp_1280()+"/"+s.field_41861.comp_1279(); }

    // ---- row, tile and card cells ----
    void row(class_332 g, class_642 s, int x,int y,int w, int ac, boolean ov, float h) {
        // A 32 px icon drawn from a 64×64 texture.
        g.method_25302(class_10799.field_56883, icon(s).method_52201(), x,y,0,0,32,32,64,64,64,64);
        // Falls back to the address when the name is null or empty.
        var nm = s.field_3752!=null&&!s.field_3752.isEmpty()?s.field_3752:s.field_3761;
        int rx = x+w;
        int star = rx-14;
        boolean fv = fav(s);
        // Only non-partners get a star. Its position must match the star hit zone in the click
        // handler.
        if (!sp(s)) Icons.dr(g, fv?"starf":"star", star+6, y+8, 12, Ui.al(fv?0xFFD24A:0xFFFFFF, fv?1:0.25f+0.5f*h));
        // Ping is right-aligned before the star, and the player text sits 14 px left of the ping.
        int ppx=rx-22-pingW(s)+4; ping(g,s,ppx,y+5);
        var pc = players(s); int pcw = Ui.w(pc);
        AzureFont.ds(g,pc,ppx-14-pcw,y+5, s.method_55825()==class_642.class_9083.field_47882 ? Ui.tn(0xFF77758A) : 0xFFB8B4CC,false);
        // Leaves 160 px plus the player text width for the rest of the row.
        String fn = fit(nm, w-160-Ui.w(pc));
        Ui.tx(g,fn,x+42,y+5,0xFFFFFF,1);
        int bwd = sp(s)? Ui.w("Partner",8)+22 : 0;
        if (sp(s)) badge(g,s,rx-bwd,y+17);
        // A partner's MOTD is flattened to one line and fitted left of the badge. Other entries
        // show the first wrapped line of their MOTD.
        if (sp(s) && s.field_3757!=null) { // partner MOTD on one line
            String mt = fit(s.field_3757.getString().trim(), w-60-bwd-6);
            AzureFont.ds(g,mt,x+42,y+18,0xFFAAAAAA,false);
        } else if (s.field_3757!=null) {
            var l=field_22793.method_1728(s.field_3757,Math.max(40,w-60));
            if(!l.isEmpty()) g.method_51430(field_22793,l.get(0),x+42,y+18,0xFFAAAAAA,false);
        }
    }
    /** tile: centered icon and name, players bottom-left, ping bottom-right, star top-right */
    void tile(class_332 g, class_642 s, int x,int y,int w,int h, int ac, float hv) {
        int is = 36;
        g.method_25302(class_10799.field_56883, icon(s).method_52201(), x+(w-is)/2,y+20,0,0,is,is,64,64,64,64);
        var nm = s.field_3752!=null&&!s.field_3752.isEmpty()?s.field_3752:s.field_3761;
        // Name fitted with 8 px padding on each side and centred under the icon.
        String t = fit(nm,w-16);
        Ui.tx(g,t,x+(w-Ui.w(t))/2,y+62,0xFFFFFF,1);
        var pc = players(s);
        Ui.tx(g,pc,x+10,y+82,0xFFFFFF,0.6f);
        ping(g,s,x+w-10-pingW(s)+4,y+79);
        boolean fv = fav(s);
        // Non-partners get the favourite star in the top right corner; partners get the badge in
        // the top left.
        if (!sp(s)) Icons.dr(g, fv?"starf":"star", x+w-14, y+14, 12, Ui.al(fv?0xFFD24A:0xFFFFFF, fv?1:0.2f+0.6f*hv));
        else badge(g,s,x+8,y+8);
    }
    String nm(class_642 s){ return s.field_3752!=null&&!s.field_3752.isEmpty()?s.field_3752:s.field_3761; }
    /**
     * Newlines become spaces so the MOTD fits one line.
     */
    String motd(class_642 s){ return s.field_3757==null?"":s.field_3757.getString().replace("\n"," ").trim(); }

    /** join button: play icon + label, centered */
    void jbtn(class_332 g,int x,int y,int w,int h,int c,int mx,int my) {
        boolean ov = mx>=x&&mx<x+w&&my>=y&&my<y+h;
        Theme.box(g,x,y,w,h,c, ov?0.85f:0.6f, Visuals.mix(c,0xFFFFFF,0.4f),0.9f);
        // Places the play icon left of the centred label.
        Icons.dr(g,"play", x+w/2-Ui.w("Join")/2-6, y+h/2, 11, Ui.al(0xFFFFFF,1f));
        Theme.ct(g,"Join",x+w/2f+6,y+h/2f,9,0xFFFFFF,1f);
    }
    /** featured server — full-width banner in the server's own color */
    void banner(class_332 g,class_642 s,int x,int y,int w,int h,int ac,float hv,int mx,int my) {
        int c = spc(s);
        Ui.glow(g,x,y,w,h,10,c,0.12f+0.12f*hv);
        g.method_25302(class_10799.field_56883, icon(s).method_52201(), x+14,y+14,0,0,58,58,64,64,64,64);
        badge(g,s,x+84,y+14);
        // Large name at size 18, fitted to leave room for the ping and join button on the right.
        Ui.ts(g,fit(nm(s),w-240),x+84,y+30,18,0xFFFFFF,1);
        Ui.tx(g,fit(motd(s),w-220),x+84,y+54,0xFFFFFF,0.55f);
        Ui.tx(g,players(s)+(s.field_41861!=null?" online":""),x+84,y+67,0xFFFFFF,0.8f);
        ping(g,s,x+w-120-pingW(s),y+16);
        // A 90×22 join button in the bottom right corner. Its rect is stored so the click handler
        // can act on it.
        int bw=90,bx=x+w-bw-14,by=y+h-36;
        jbtn(g,bx,by,bw,22,c,mx,my);
        joinBtn=new int[]{bx,by,bw,22}; joinBtnServer=s;
    }
    /** partner card for the cards layout */
    void card(class_332 g,class_642 s,int x,int y,int w,int h,int ac,float hv) {
        g.method_25302(class_10799.field_56883, icon(s).method_52201(), x+10,y+10,0,0,32,32,64,64,64,64);
        Ui.tx(g,fit(nm(s),w-60),x+48,y+12,0xFFFFFF,1);
        badge(g,s,x+48,y+26);
        var pc=players(s);
        // The MOTD gets the width left after the right-aligned player text.
        Ui.tx(g,fit(motd(s),w-28-Ui.w(pc)),x+10,y+50,0xFFFFFF,0.5f);
        ping(g,s,x+w-10-pingW(s)+4,y+12);
        Ui.tx(g,pc,x+w-10-Ui.w(pc),y+50,0xFFFFFF,0.6f);
    }

    /** column header for the table layout */
    void thead(class_332 g, int y) {
        // Column offsets from the right edge match trow: players at w - 250, version at w - 160,
        // ping near w - 80.
        int x = listX, w = listW;
        Ui.tx(g,"SERVER",x+30,y+3,0xFFFFFF,0.4f);
        Ui.tx(g,"PLAYERS",x+w-250,y+3,0xFFFFFF,0.4f);
        Ui.tx(g,"VERSION",x+w-160,y+3,0xFFFFFF,0.4f);
        Ui.tx(g,"PING",x+w-84,y+3,0xFFFFFF,0.4f);
        g.method_25294(x,y+14,x+w,y+15, Ui.al(0xFFFFFF,0.08f));
    }

    /** chart-style compact row: small icon, name, inline player bar, version, ping, star */
    void trow(class_332 g, class_642 s, int x,int y,int w, int ac, float hv) {
        g.method_25302(class_10799.field_56883, icon(s).method_52201(), x+6,y+6,0,0,16,16,64,64,64,64);
        // Reserves 290 px for the right-hand columns, plus the badge width for partners.
        String n = fit(nm(s), w-290-(sp(s)?Ui.w("Partner",8)+26:0));
        Theme.lt(g,n,x+30,y+14,9,0xFFFFFF,1);
        if (sp(s)) badge(g,s,x+34+Ui.w(n),y+8);
        int bx=x+w-250;
        // The bar is drawn only when the maximum is above 0, which avoids a division by zero. The
        // fill is clamped to 1 with at least 2 px. Example: 30 of 120 fills 10 of 40 px.
        if (s.field_41861!=null&&s.field_41861.comp_1279()>0) {
            float f=Math.min(1f,(float)s.field_41861.comp_1280()/s.field_41861.comp_1279());
            Ui.rr(g,bx,y+12,40,4,1,Ui.al(0xFFFFFF,0.1f));
            Ui.rr(g,bx,y+12,Math.max(2,Math.round(40*f)),4,1,Ui.al(ac,1f));
            Theme.lt(g,s.field_41861.comp_1280()+"",bx+46,y+14,9,0xFFFFFF,0.7f);
        } else Theme.lt(g,players(s),bx,y+14,9,0xFFFFFF,0.5f);
        var v = s.field_3760==null?"-":s.field_3760.getString();
        Theme.lt(g,fit(v,70),x+w-160,y+14,9,0xFFFFFF,0.5f);
        ping(g,s,x+w-80,y+10);
        boolean fv = fav(s);
        if (!sp(s)) Icons.dr(g, fv?"starf":"star", x+w-11, y+14, 12, Ui.al(fv?0xFFD24A:0xFFFFFF, fv?1:0.2f+0.6f*hv));
    }

    /** side inspector for the details layout */
    void det(class_332 g,int mx,int my,int ac) {
        // Shows the selected entry, or else the first visible one. Nothing is drawn when the list
        // is empty.
        class_642 s = selected!=null?selected:(visible.isEmpty()?null:visible.get(0));
        if (s==null) return;
        // The inspector fills the space from the end of the list column plus 16 px to the right
        // edge of listW.
        int x=listX+lwl()+16,w=listX+listW-x,y=listTop,h=listBottom-listTop;
        int c = sp(s)?spc(s):ac;
        Theme.box(g,x,y,w,h,Theme.pn(),0.92f,c,0.4f);
        g.method_25302(class_10799.field_56883, icon(s).method_52201(), x+(w-64)/2,y+16,0,0,64,64,64,64,64,64);
        String n=fit(nm(s),w-20);
        Ui.ts(g,n,x+(w-Ui.w(n,14))/2f,y+90,14,0xFFFFFF,1);
        String ip=fit(s.field_3761==null?"":s.field_3761,w-20);
        Theme.ct(g,ip,x+w/2f,y+116,9,0xFFFFFF,0.45f);
        if (sp(s)) badge(g,s,x+(w-Ui.w("Partner",8)-22)/2,y+126);
        int ty=y+146;
        // Up to three wrapped MOTD lines. The fixed 42 px step below keeps the table in place
        // whatever the line count.
        if (s.field_3757!=null) { var l=field_22793.method_1728(s.field_3757,w-24); for(int i=0;i<Math.min(3,l.size());i++) g.method_51430(field_22793,l.get(i),x+12,ty+i*11,0xFFCCCCCC,false); }
        ty+=42;
        g.method_25294(x+12,ty,x+w-12,ty+1, Ui.al(0xFFFFFF,0.08f));ty+=14;
        Theme.lt(g,"Players",x+12,ty,9,0xFFFFFF,0.45f);
        String pc=players(s);Theme.lt(g,pc,x+w-12-Ui.w(pc),ty,9,0xFFFFFF,0.9f);ty+=16;
        Theme.lt(g,"Ping",x+12,ty,9,0xFFFFFF,0.45f);ping(g,s,x+w-12-pingW(s)+4,ty-4);ty+=16;
        String v=s.field_3760==null?"-":s.field_3760.getString();
        Theme.lt(g,"Version",x+12,ty,9,0xFFFFFF,0.45f);Theme.lt(g,fit(v,w-90),x+w-12-Ui.w(fit(v,w-90)),ty,9,0xFFFFFF,0.9f);
        int bw=w-24,by=y+h-36;
        jbtn(g,x+12,by,bw,24,c,mx,my);
        // The join button rect is stored without a viewport check; the click handler tests it
        // directly.
        directJoinBtn=new int[]{x+12,by,bw,24}; directJoinServer=s;
    }

    /** partner badge: star sprite + label in the partner's color; remembers its rect for the tooltip */
    void badge(class_332 g,class_642 s,int x,int y) {
        String t = "Partner"; int bc = spc(s);
        int w = Ui.w(t,8)+22;
        Ui.rr(g,x,y,w,12,6, Ui.al(bc,0.2f));
        Ui.ro(g,x,y,w,12,6, Ui.al(bc,0.7f));
        Icons.dr(g,"starf",x+8,y+6,8,Ui.al(bc,1f));
        Ui.ts(g,t,x+14,y+2.6f,8,bc,1f);
        // ti ends up holding the rect of the last badge drawn, while badgeRects keeps every one.
        ti = new int[]{x,y,w,12}; badgeRects.add(ti);
    }
    /**
     * Drops one character at a time until the text plus ".." fits at the default size, but always
     * keeps at least one character.
     */
    String fit(String s, int max) { if (Ui.w(s)<=max) return s; while(s.length()>1 && Ui.w(s+"..")>max) s=s.substring(0,s.length()-1); return s+".."; }

    // ------------------------------------------------------------------- actions
    void join(class_642 s){ class_412.method_36877(this,this.field_22787, class_639.method_2950(s.field_3761), s,false,null); }
    /**
     * Hands the old pinger to drop() before replacing it, then pings every saved and partner
     * entry. Tasks already queued keep using the old instance.
     */
    void refresh(){ drop(); pinger=new class_644(); for(int i=0;i<servers.method_2984();i++) ping(servers.method_2982(i)); for(var sd:SPD) ping(sd); }
    /**
     * Edits a new entry with an empty address. Only on confirmation is it added to the saved list,
     * method_2987 called, pinged and visible rebuilt. Either way the screen comes back here.
     */
    void add(){
        var n=new class_642("Minecraft Server","",class_642.class_8678.field_45611);
        this.field_22787.method_1507(new class_422(this,class_2561.method_43471("manageServer.add.title"),ok->{ if(ok){servers.method_2988(n,false);servers.method_2987();ping(n);rebuild();} this.field_22787.method_1507(this); },n));
    }
    /**
     * Edits a copy so that cancelling leaves the original unchanged. On confirmation the name,
     * address and copied data are written back, then the entry is pinged again and visible
     * rebuilt.
     */
    void edit(){
        if (selected==null || sp(selected)) return;
        var o=selected; var n=new class_642(o.field_3752,o.field_3761,class_642.class_8678.field_45611); n.method_2996(o);
        this.field_22787.method_1507(new class_422(this,class_2561.method_43471("manageServer.edit.title"),ok->{ if(ok){o.field_3752=n.field_3752;o.field_3761=n.field_3761;o.method_2996(n);servers.method_2987();ping(o);rebuild();} this.field_22787.method_1507(this); },n));
    }
    /**
     * Removes the entry only after the confirmation dialog, and clears the selection because it
     * pointed at the removed entry.
     */
    void del(){
        if (selected==null || sp(selected)) return;
        var o=selected;
        this.field_22787.method_1507(new class_410(ok->{ if(ok){servers.method_2983(o);servers.method_2987();selected=null;rebuild();} this.field_22787.method_1507(this); },class_2561.method_43471("selectServer.deleteQuestion"),class_2561.method_43469("selectServer.deleteWarning",o.field_3752),class_2561.method_43471("selectServer.deleteButton"),class_5244.field_24335));
    }
    /**
     * A temporary entry that is never added to the saved list. Confirming joins it straight away;
     * cancelling returns here.
     */
    void direct(){
        var n=new class_642(class_2561.method_43471("selectServer.defaultName").getString(),"",class_642.class_8678.field_45611);
        this.field_22787.method_1507(new class_420(this,ok->{ if(ok) join(n); else this.field_22787.method_1507(this); },n));
    }

    /** ViaFabricPlus is installed → expose its protocol/version picker in the footer */
    static boolean vfp() { return FabricLoader.getInstance().isModLoaded("viafabricplus"); }
    /**
     * The order is fixed. Index 5 is Versions only in the longer array, and Refresh is always
     * last; the click handler relies on both.
     */
    String[] acts() { return vfp() ? new String[]{"Join","Direct","Add","Edit","Delete","Versions","Refresh"}
                                   : new String[]{"Join","Direct","Add","Edit","Delete","Refresh"}; }
    /** open ViaFabricPlus's protocol-selection screen (reflective so the
     *  mod stays an optional dependency at compile time) */
    void versions() {
        // Any failure, such as the class being absent, is ignored, leaving the click with no
        // effect.
        try {
            var k = Class.forName("com.viaversion.viafabricplus.screen.impl.ProtocolSelectionScreen");
            Object in = k.getField("INSTANCE").get(null);
            k.getMethod("open", class_437.class).invoke(in, this);
        } catch (Throwable ignored) {}
    }

    // ----------------------------------------------------------------------- input
    void move(int from,int to){
        var a=visible.get(from); var b=visible.get(to);
        // Favourites and non-favourites stay in their own blocks, so a drag across the boundary
        // does nothing.
        if(fav(a)!=fav(b)) return; // keep favourites in their own block
        int ia=-1,ib=-1;
        for(int i=0;i<servers.method_2984();i++){ if(servers.method_2982(i)==a)ia=i; if(servers.method_2982(i)==b)ib=i; }
        if(ia<0||ib<0) return;
        for(;ia<ib;ia++) servers.method_2985(ia,ia+1); for(;ia>ib;ia--) servers.method_2985(ia,ia-1);
        // Keeps dragIdx on the target index so the drag continues from the new slot.
        rebuild(); dragIdx=to;
    }

    @Override public boolean method_25402(class_11909 e, boolean dbl) {
        double mx=e.comp_4798(), my=e.comp_4799();
        // Any press clears search focus unless it lands on the search bar below.
        searchFocused=false;
        // The scrollbar is tested before child widgets, so a press on the rail always starts a bar
        // drag.
        if(onBar(mx,my)){ barDrag=true; barTo(my); return true; } // scrollbar drag anywhere on the rail
        if (super.method_25402(e,dbl)) return true;
        // Same rect as the Back pill drawn at 12, 12, 62×22.
        if (mx>=12&&mx<74&&my>=12&&my<34){ Sounds.p("click"); method_25419(); return true; } // back pill
        int sbw=Math.min(250,listW-130); // search box (click on its clear button empties it)
        // The hit width is at least half of sbw, so a narrow bar still takes clicks.
        if(mx>=listX && mx<listX+Math.max(searchW,sbw/2) && my>=42&&my<64){ if(!query.isEmpty()&&SearchBar.cl(listX,searchW,22,mx,my,42)){query="";rebuild();} searchFocused=true; return true; }
        if(my>=42&&my<64){
            int bx=listX+listW-52+4;
            // Cycles the layout 0 → 1 → 2 → 3 → 0 and resets the scroll, since content heights
            // differ between layouts.
            if(mx>=bx&&mx<bx+22){ Sounds.p("click"); Cfg.si("mp.lay",(lay()+1)%4); targetScroll=0;scroll=0; geo(); return true; }
            if(mx>=bx+26&&mx<bx+48){ Sounds.p("click"); favOnly=!favOnly; rebuild(); return true; }
        }
        // Same footer geometry as the draw method, so the hit rects match the drawn pills.
        int na=acts().length, bw=Math.min(86,(listW-(na-1)*6)/na), tw=na*bw+(na-1)*6, ax=listX+(listW-tw)/2, ay=field_22790-40;
        if(my>=ay&&my<ay+24&&mx>=ax&&mx<ax+tw){
            // Example: bw 86 with a press 190 px past ax gives i = 190 / 92 = 2 (Add), since 190
            // is below 2·92 + 86 = 270. A press in a 6 px gap fails the second check.
            int i=(int)((mx-ax)/(bw+6));
            if(i<na&&mx<ax+i*(bw+6)+bw){ Sounds.p("click");
                // Join without a selection falls through every branch but still takes the click.
                // With six actions, i 5 equals na - 1 and refreshes; with seven, 5 opens versions
                // and 6 refreshes.
                if(i==0&&selected!=null) join(selected);
                else if(i==1) direct();
                else if(i==2) add();
                else if(i==3&&(selected==null||!sp(selected))) edit();
                else if(i==4&&(selected==null||!sp(selected))) del();
                else if(i==na-1) refresh();
                else if(i==5) versions(); // only present when ViaFabricPlus is installed
                return true; }
        }
        // The banner join button counts only inside the list viewport, because the banner can
        // scroll out of view.
        if (joinBtn!=null && joinBtnServer!=null && my>=listTop && my<listBottom && mx>=joinBtn[0]&&mx<joinBtn[0]+joinBtn[2]&&my>=joinBtn[1]&&my<joinBtn[1]+joinBtn[3]) { Sounds.p("click"); join(joinBtnServer); return true; }
        if (directJoinBtn!=null && directJoinServer!=null && mx>=directJoinBtn[0]&&mx<directJoinBtn[0]+directJoinBtn[2]&&my>=directJoinBtn[1]&&my<directJoinBtn[1]+directJoinBtn[3]) { Sounds.p("click"); join(directJoinServer); return true; }
        int i=at(mx,my);
        if (i>=0) {
            var s=visible.get(i); var r=rect(i);
            // Star zones per layout: the top right 22×30 of a tile, a 18 px strip near a table
            // row's right end, or a 20×24 box at the top right of a row.
            boolean starHit = lay()==2 ? (mx>=r[0]+r[2]-22&&my<r[1]+30)
                : lay()==3 ? (mx>=r[0]+r[2]-20&&mx<r[0]+r[2]-2)
                : (mx>=r[0]+r[2]-24&&mx<r[0]+r[2]-4&&my<r[1]+24);
            // Toggles the favourite setting and rebuilds, which moves the entry between the two
            // blocks.
            if (starHit && !sp(s)) { Sounds.p("click"); Cfg.si(fk(s), fav(s)?0:1); rebuild(); return true; }
            long now=class_156.method_658();
            // A second press on the same index within 320 ms joins. Otherwise the time and index
            // are stored for the next press.
            if(i==lastIdx && now-lastClick<320){ join(s); return true; }
            lastClick=now; lastIdx=i;
            // Selects the entry and arms a drag (never for partners). Dragging waits for the 6 px
            // threshold, so a plain click does not start one.
            selected=s; dragIdx=sp(s)?-1:i; dsx=mx; dsy=my; var gr=rect(i); gox=mx-gr[0]; goy=my-gr[1]; dragging=false;
            return true;
        }
        // Presses that hit nothing are left to the caller.
        return false;
    }
    // ----------------------------------------------------- scrollbar drag (mouse)
    boolean barDrag, barHover;
    /** the mouse-grab zone: anywhere over the track, wider than the drawn bar */
    boolean onBar(double mx,double my){ return listBottom>listTop && total()>listBottom-listTop && mx>=listX+lwl()+1&&mx<listX+lwl()+18&&my>=listTop&&my<listBottom; }
    /**
     * Maps the cursor so that the thumb centre follows it. Example: a 400 px view of 800 px
     * content has a 200 px thumb, and my = listTop + 200 gives f = 0.5, so scroll is 200. The
     * scroll is set directly, with no easing.
     */
    void barTo(double my){
        int vh=listBottom-listTop, th=Math.max(18,vh*vh/Math.max(1,total()));
        float f=(float)((my-listTop-th/2.0)/Math.max(1,vh-th));
        targetScroll=Math.max(0,Math.min(total()-vh, f*(total()-vh))); scroll=targetScroll;
    }
    /**
     * Hover over the rail widens the scrollbar while the mouse is near it.
     */
    @Override public void method_16014(double mx, double my) { barHover=onBar(mx,my); super.method_16014(mx,my); }
    @Override public boolean method_25403(class_11909 e, double dx, double dy) {
        if(barDrag){ barTo(e.comp_4799()); return true; }
        if(dragIdx>=0&&dragIdx<visible.size()){
            // The drag starts after a total of 6 px of horizontal and vertical movement.
            if(!dragging){ if(Math.abs(e.comp_4799()-dsy)+Math.abs(e.comp_4798()-dsx)>6) dragging=true; }
            if(dragging){
                int t=at(e.comp_4798(),e.comp_4799());
                // Moving over another row reorders at once. Autoscroll steps 6 px per event inside
                // 14 px of the viewport edges.
                if(t>=0&&t!=dragIdx) move(dragIdx,t);
                // autoscroll near edges
                if(e.comp_4799()<listTop+14) targetScroll-=6; if(e.comp_4799()>listBottom-14) targetScroll+=6;
                return true;
            }
        }
        return super.method_25403(e,dx,dy);
    }
    /**
     * method_2987 on the saved list is called only when a drag actually happened, then all drag
     * state is reset.
     */
    @Override public boolean method_25406(class_11909 e) { barDrag=false; if(dragging) servers.method_2987(); dragging=false; dragIdx=-1; return super.method_25406(e); }
    /**
     * 30 px per wheel unit. The draw method clamps the target to the content range.
     */
    @Override public boolean method_25401(double mx, double my, double sx, double sy) { targetScroll -= (float)sy*30; return true; }

    @Override public boolean method_25400(class_11905 e) {
        String s=e.method_74226();
        // Printable characters go into the query. When the bar is unfocused, only a character
        // above space starts a search, and only while the query is shorter than 40; that character
        // also focuses the bar.
        if(!s.isEmpty() && s.charAt(0)>=32 && (searchFocused || (s.charAt(0)>32&&query.length()<40))){ searchFocused=true; query+=s; rebuild(); return true; }
        return super.method_25400(e);
    }
    // key codes: 259 backspace, 256 escape, 257 enter, 264 down, 265 up, 294 F5
    @Override public boolean method_25404(class_11908 e) {
        if(searchFocused){
            if(e.comp_4795()==259 && !query.isEmpty()){ query=query.substring(0,query.length()-1); rebuild(); return true; }
            if(e.comp_4795()==256||e.comp_4795()==257){ searchFocused=false; return true; }
        }
        // Backspace edits a non-empty query even when the bar is unfocused.
        if(e.comp_4795()==259&&!query.isEmpty()){ query=query.substring(0,query.length()-1); rebuild(); return true; }
        // Up and down step by the column count, so in Tiles they move a whole row. With nothing
        // selected, down picks index c - 1 (clamped to the list) and up picks 0.
        int i=selected==null?-1:visible.indexOf(selected); int c=cols();
        if(e.comp_4795()==264&&!visible.isEmpty()) { selected=visible.get(Math.min(visible.size()-1,i+c)); return true; }
        if(e.comp_4795()==265&&!visible.isEmpty()) { selected=visible.get(Math.max(0,i-c)); return true; }
        // Enter joins the selection; without one it falls through to the parent handler.
        if(e.comp_4795()==257&&selected!=null){ join(selected); return true; }
        if(e.comp_4795()==294){ refresh(); return true; }
        return super.method_25404(e);
    }
    /**
     * Returns to the screen that opened this one.
     */
    @Override public void method_25419(){ this.field_22787.method_1507(parent); }
}

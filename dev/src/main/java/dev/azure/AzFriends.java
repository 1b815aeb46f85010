/*
 * A screen for managing friends. It draws a centred panel and stops early with an explanatory note
 * when Friends reports no premium account or no verified login. After verification it shows a name
 * field with a send button and a scrolling list of incoming requests, sent requests and friends.
 * Every frame clears and refills the `hits` list while buttons are drawn, and mouse clicks are
 * matched against that list, so a click only works on regions from the last render. Server results
 * come back through callbacks passed to `Friends.act`, which set the status line.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

/**
 * The friends screen.
 *
 * One list: requests for you at the top, then your sent requests,
 * then your friends.
 */
public class AzFriends extends class_437 {

    /**
     * Screen restored by `method_25419`, used both by the Back button and by the inherited close
     * path.
     */
    final class_437 parent;

    /**
     * Typed name. The char and key handlers keep it to at most 16 characters from `[A-Za-z0-9_]`,
     * and `send` clears it after a non-error reply.
     */
    String playerName = "";
    /**
     * True only after a click on the field's hit region. While true, the char and key handlers
     * edit `playerName`.
     */
    boolean typing;
    /**
     * Status line under the field. `statusIsError` picks red (0xFF8080) or green (0x8BE9B0) for
     * it.
     */
    String msg = "";
    boolean statusIsError;
    /**
     * Name armed for removal and the time it was armed. Together they drive the two-click
     * Remove/Sure? button in `row`.
     */
    String removeName = "";
    long removeTime;

    /**
     * `scroll` eases 30% toward `targetScroll` each frame. `targetScroll` is changed by the wheel
     * and clamped in render.
     */
    float scroll;
    float targetScroll;

    /**
     * Set in `method_25426` and reused by every draw call.
     */
    int panelX, panelY, panelWidth, panelHeight;

    // Clickable areas of the last frame: x, y, width, height, action, and an optional marker for the text field.
    final List<Object[]> hits = new ArrayList<Object[]>();
    final Map<String, Float> animValues = new HashMap<String, Float>();

    public AzFriends(class_437 p) {
        super(class_2561.method_43470("Friends"));
        this.parent = p;
    }

    @Override
    protected void method_25426() {
        Api.url();
        Friends.refresh(true);
        // Panel is at most 460x340 and keeps a 12 px margin on each side of smaller windows,
        // centred. For example, a 400-wide window gives panelWidth 376 and panelX 12.
        panelWidth = Math.min(460, field_22789 - 24);
        panelHeight = Math.min(field_22790 - 24, 340);
        panelX = (field_22789 - panelWidth) / 2;
        panelY = (field_22790 - panelHeight) / 2;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
        // Millis mod 1,000,000 divided by 1000 gives a time in seconds that wraps every 1000 s.
        Visuals.bg(g, (class_156.method_658() % 1000000L) / 1000.0f, 1.0f);
    }

    boolean contains(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Moves the stored value 30% of the way toward 1 (on) or 0 (off) per call. Held on from 0, it
     * goes 0.3, 0.51, 0.657. Keys start at 0, and the speed depends on frame rate.
     */
    float animate(String k, boolean on) {
        float v = animValues.getOrDefault(k, 0.0f);
        v += ((on ? 1.0f : 0.0f) - v) * 0.3f;
        animValues.put(k, v);
        return v;
    }

    void btn(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, String t, boolean pri, int c0, int c1, Runnable r) {
        // Hover also needs the pointer inside the vertical band [c0, c1), the list clip. The hit
        // rectangle is cut to that band too: a button at y=100, h=20 with c0=110 gets a hit of y
        // 110, height 10. A button fully outside the band gets a height of zero or less and never
        // matches a click.
        boolean ov = contains(mx, my, x, y, w, h) && my >= c0 && my < c1;
        // Key mixes label and position, so buttons with the same label in different rows animate
        // separately.
        float k = animate("b" + t + x + "_" + y, ov);
        Theme.box(g, x, y, w, h,
                Visuals.mix(Theme.pn(), ac, pri ? 0.3f + 0.3f * k : 0.06f + 0.2f * k), 0.92f,
                pri || k > 0.05f ? ac : 0xFFFFFF, pri ? 0.85f : 0.15f + 0.6f * k);
        Theme.ct(g, t, x + w / 2f, y + h / 2f, 8.5f, 0xFFFFFF, 1.0f);
        hits.add(new Object[]{x, Math.max(y, c0), w, Math.min(y + h, c1) - Math.max(y, c0), r});
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        method_25420(g, mx, my, d);
        // Cleared before anything is drawn, so click regions always match the frame on screen.
        hits.clear();
        long now = System.currentTimeMillis();
        Friends.fast = now;
        Friends.tick();
        // Drops the alpha byte so the accent can be passed as a plain RGB colour.
        int ac = Hud.ac() & 0x00ffffff;

        Ui.glow(g, panelX, panelY, panelWidth, panelHeight, 14, ac, 0.30f);
        Theme.box(g, panelX, panelY, panelWidth, panelHeight, 0.0f);
        Ui.ts(g, "Friends", panelX + 16, panelY + 14, 14.0f, 0xFFFFFF, 1.0f);
        if (Friends.in() && Friends.ld) {
            String s = Friends.onl() + " online, " + Friends.fr.size() + (Friends.fr.size() == 1 ? " friend" : " friends");
            Ui.tx(g, s, panelX + 16 + Ui.w("Friends", 14.0f) + 10, panelY + 17, 0xFFFFFF, 0.50f);
        }
        // A band of 0..9999 means the Back button is never clipped. It is added before the early
        // returns below, so it works on every state of the screen.
        btn(g, mx, my, ac, panelX + panelWidth - 66, panelY + 10, 54, 20, "Back", false, 0, 9999, this::method_25419);

        int y = panelY + 44;
        int x0 = panelX + 16;
        int w = panelWidth - 32;

        // Each early return skips the whole list. The panel then holds only the note and, for
        // unverified accounts, the verify button.
        if (!Friends.premium()) {
            note(g, x0, y, w, "Friends need a Microsoft account.",
                    "Offline accounts can not be checked, so nobody could be sure it is really you.");
            return;
        }
        if (!Friends.in()) {
            note(g, x0, y, w, "Verify your account once",
                    "Azure asks Mojang to confirm this account is yours, the same way a server does. Your password and token never leave this pc.");
            btn(g, mx, my, ac, x0, y + 62, 150, 24, Friends.busy ? "Checking..." : "Verify with Mojang", true, 0, 9999, () -> {
                // The busy check stops a second login from starting while the label reads
                // "Checking...".
                if (!Friends.busy) Friends.login(null);
            });
            if (!Friends.err.isEmpty()) Ui.tx(g, Friends.err, x0 + 162, y + 70, 0xFF8080, 1.0f);
            return;
        }

        Ui.tx(g, "Add a friend", x0, y, 0xFFFFFF, 0.7f);
        int fy = y + 12;
        int fw = w - 92;
        boolean fov = contains(mx, my, x0, fy, fw, 22);
        Theme.box(g, x0, fy, fw, 22, Visuals.mix(Theme.pn(), 0, 0.3f), 0.95f,
                typing || fov ? ac : 0xFFFFFF, typing ? 0.8f : 0.15f);
        // Cursor shows while millis/500 is even, so it blinks every 500 ms.
        boolean blink = typing && (class_156.method_658() / 500L) % 2L == 0L;
        if (playerName.isEmpty() && !typing) Ui.tx(g, "Player name", x0 + 8, fy + 7, 0xFFFFFF, 0.35f);
        else Ui.tx(g, playerName + (blink ? "_" : ""), x0 + 8, fy + 7, 0xFFFFFF, 1.0f);
        // The sixth element marks this as the text field. `method_25402` uses it to turn `typing`
        // back on after running the action.
        hits.add(new Object[]{x0, fy, fw, 22, (Runnable) () -> typing = true, "field"});
        btn(g, mx, my, ac, x0 + fw + 8, fy, 84, 22, "Send request", true, 0, 9999, this::send);

        if (!msg.isEmpty()) {
            Ui.tx(g, msg, x0, fy + 28, statusIsError ? 0xFF8080 : 0x8BE9B0, 1.0f);
        }

        // List area runs from below the status line to 12 px above the panel's bottom edge.
        int ly0 = fy + 42;
        int ly1 = panelY + panelHeight - 12;
        // One list, built in the order we want to see it.
        List<Object[]> rows = new ArrayList<Object[]>();
        // Rows are tagged 0 (incoming), 1 (sent) or 2 (friend) and added in that order. The header
        // logic below relies on this grouping.
        for (String s : Friends.in) rows.add(new Object[]{0, s});
        for (String s : Friends.out) rows.add(new Object[]{1, s});
        for (Friends.F f : Friends.fr) rows.add(new Object[]{2, f});
        int rh = 34;
        // Each row takes 34+4 px, plus 42 px for up to three 14 px headers. For example, 5 rows
        // give 5*38+42 = 232.
        int tot = rows.size() * (rh + 4) + 42;
        // Limits scrolling to the content overflow and never below 0. With tot 232 and a visible
        // height of 200, the range is 0..32.
        targetScroll = Math.max(0, Math.min(Math.max(0, tot - (ly1 - ly0)), targetScroll));
        scroll += (targetScroll - scroll) * 0.3f;
        // Clips list drawing to the list area until `method_44380` below.
        g.method_44379(x0 - 2, ly0, x0 + w + 2, ly1);
        int ry = ly0 - Math.round(scroll);
        int last = -1;
        if (rows.isEmpty()) {
            // With no rows, shows an empty hint once loaded, otherwise the Friends error or
            // "Loading...".
            Ui.tx(g, Friends.ld ? "No friends yet. Type a name above and send a request." : (Friends.err.isEmpty() ? "Loading..." : Friends.err),
                    x0, ry + 6, 0xFFFFFF, 0.5f);
        }
        for (Object[] r : rows) {
            int kind = (Integer) r[0];
            // A header is drawn only when the kind changes, so each non-empty group gets one.
            if (kind != last) {
                String h = kind == 0 ? "Requests for you" : kind == 1 ? "Sent requests" : "Your friends";
                Ui.tx(g, h, x0, ry + 2, ac, 0.9f);
                ry += 14;
                last = kind;
            }
            // Rows outside the clip are skipped, but `ry` still advances so later rows keep their
            // positions.
            if (ry + rh >= ly0 && ry <= ly1) row(g, mx, my, ac, x0, ry, w, rh, kind, r[1], ly0, ly1);
            ry += rh + 4;
        }
        g.method_44380();
    }

    void note(class_332 g, int x, int y, int w, String t, String s) {
        Ui.ts(g, t, x, y + 4, 10.0f, 0xFFFFFF, 1.0f);
        // Greedy word wrap. A single word wider than `w` stays alone on its line and is not split.
        // An empty string yields one empty line.
        List<String> l = wrap(s, w);
        for (int i = 0; i < l.size(); i++) Ui.tx(g, l.get(i), x, y + 22 + i * 11, 0xFFFFFF, 0.6f);
    }

    List<String> wrap(String s, int w) {
        List<String> o = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (String word : s.split(" ")) {
            String t = cur.length() == 0 ? word : cur + " " + word;
            if (Ui.w(t) > w && cur.length() > 0) {
                o.add(cur.toString());
                cur = new StringBuilder(word);
            } else cur = new StringBuilder(t);
        }
        o.add(cur.toString());
        return o;
    }

    void row(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, int kind, Object o, int c0, int c1) {
        // Friend rows carry a `Friends.F`, and request rows carry the plain name.
        String n = kind == 2 ? ((Friends.F) o).n : (String) o;
        boolean ov = contains(mx, my, x, y, w, h);
        float k = animate("r" + n + kind, ov);
        Theme.box(g, x, y, w, h,
                Visuals.mix(Theme.pn(), ac, 0.05f + 0.08f * k), 0.85f,
                k > 0.05f ? ac : 0xFFFFFF, 0.08f + 0.3f * k);
        // Draws a 20x20 region of the 64x64 head texture when one is available, else a plain box.
        class_2960 hid = Reviews.head(n);
        if (hid != null) g.method_25302(class_10799.field_56883, hid, x + 7, y + 7, 0.0f, 0.0f, 20, 20, 64, 64, 64, 64);
        else Theme.box(g, x + 7, y + 7, 20, 20, 0.0f);
        Ui.ts(g, n, x + 34, y + 8, 9.5f, 0xFFFFFF, 1.0f);
        // Buttons are placed from the right edge leftward, each subtracting its width plus a gap.
        int bx = x + w - 8;

        if (kind == 0) {
            Ui.tx(g, "Wants to be your friend", x + 34, y + 20, 0xFFFFFF, 0.45f);
            bx -= 58;
            btn(g, mx, my, ac, bx, y + 7, 58, 20, "Decline", false, c0, c1, () -> act("f_decline", n));
            bx -= 62;
            btn(g, mx, my, ac, bx, y + 7, 58, 20, "Accept", true, c0, c1, () -> act("f_accept", n));
        } else if (kind == 1) {
            // `noaz` is looked up by the lower-cased name.
            boolean na = Friends.noaz.contains(n.toLowerCase(Locale.ROOT));
            Ui.tx(g, na ? "Has not opened Azure 1.7 yet, they get it then" : "Waiting for an answer",
                    x + 34, y + 20, 0xFFFFFF, 0.45f);
            bx -= 58;
            btn(g, mx, my, ac, bx, y + 7, 58, 20, "Cancel", false, c0, c1, () -> act("f_decline", n));
        } else {
            Friends.F f = (Friends.F) o;
            String st = f.on ? (f.sv.isEmpty() ? "Online, in the menus" : "Online on " + f.sv) : Friends.seen(f.seen);
            if (f.on) Ui.rr(g, x + 23, y + 23, 6, 6, 3, Ui.al(0x5CE08A, 1.0f));
            Ui.tx(g, Ui.fit(st, w - 190), x + 34, y + 20, f.on ? 0x8BE9B0 : 0xFFFFFF, f.on ? 0.95f : 0.45f);
            // Removing takes a second click within four seconds.
            boolean sure = removeName.equals(n) && System.currentTimeMillis() - removeTime < 4000L;
            bx -= 62;
            // `sure` is captured when the frame is drawn. The first click arms `removeName`, and a
            // click within 4 s of that sends `f_remove`.
            btn(g, mx, my, ac, bx, y + 7, 62, 20, sure ? "Sure?" : "Remove", false, c0, c1, () -> {
                if (sure) { act("f_remove", n); removeName = ""; }
                else { removeName = n; removeTime = System.currentTimeMillis(); }
            });
            // Address of the current server, or "" when there is none. Join is hidden when the
            // friend is on that same address, ignoring case.
            String cur = field_22787.method_1558() == null ? "" : field_22787.method_1558().field_3761;
            if (f.on && !f.sv.isEmpty() && !f.sv.equalsIgnoreCase(cur)) {
                bx -= 50;
                btn(g, mx, my, ac, bx, y + 7, 46, 20, "Join", true, c0, c1, () -> join(f));
            }
        }
    }

    void act(String a, String n) {
        Sounds.p("click");
        Friends.act(a, n, r -> {
            // "friends", "none", "sent" and "ok" count as success, and anything else is an error.
            // A successful non-accept action clears the status line.
            statusIsError = !r.equals("friends") && !r.equals("none") && !r.equals("sent") && !r.equals("ok");
            msg = a.equals("f_accept")
                    ? (statusIsError ? "Could not accept, try again" : "You are now friends with " + n)
                    : (statusIsError ? "Something went wrong, try again" : "");
        });
    }

    void send() {
        String n = playerName.trim();
        // Checks the trimmed name locally before any request: 3 to 16 characters from letters,
        // digits and _.
        if (!n.matches("[A-Za-z0-9_]{3,16}")) {
            statusIsError = true;
            msg = "Names are 3 to 16 letters, numbers or _";
            return;
        }
        // Rejects the player's own name, ignoring case.
        if (n.equalsIgnoreCase(field_22787.method_1548().method_1676())) {
            statusIsError = true;
            msg = "That is you";
            return;
        }
        Sounds.p("click");
        statusIsError = false;
        msg = "Sending...";
        Friends.act("f_add", n, r -> {
            // Only these five codes are errors. Any other reply, including ones that fall to the
            // default message, clears the typed name.
            statusIsError = r.equals("bad") || r.equals("error") || r.equals("slow") || r.equals("login") || r.equals("nouser");
            String s;
            switch (r) {
                case "sent": s = "Request sent to " + n; break;
                case "friends": s = "You are now friends with " + n; break;
                case "slow": s = "Too many requests, wait a little"; break;
                case "login": s = "Please verify your account again"; break;
                case "nouser": s = "No Minecraft player is called " + n; break;
                default: s = "Could not send the request";
            }
            msg = s;
            if (!statusIsError) playerName = "";
        });
    }

    void join(Friends.F f) {
        Sounds.p("click");
        // Server entry named after the friend, pointing at their reported address.
        class_642 sd = new class_642(f.n, f.sv, class_642.class_8678.field_45611);
        // Calls `method_72099` only when `field_1687` is set, before connecting through
        // `class_412` with a new `class_442` as the parent argument.
        if (field_22787.field_1687 != null) field_22787.method_72099();
        class_412.method_36877(new class_442(), field_22787, class_639.method_2950(f.sv), sd, false, null);
    }

    @Override
    public boolean method_25402(class_11909 e, boolean dbl) {
        boolean onField = false;
        // Walks the hits from newest to oldest, so a region drawn later wins where regions
        // overlap.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Object[] h = hits.get(i);
            if (contains(e.comp_4798(), e.comp_4799(), (int) h[0], (int) h[1], (int) h[2], (int) h[3])) {
                boolean was = typing;
                // Any hit first clears `typing`. Only the field's hit, through its marker, leaves
                // it on, so clicking any button ends text entry.
                typing = false;
                ((Runnable) h[4]).run();
                if (h.length > 5) typing = true;
                else if (was && !typing) onField = false;
                return true;
            }
        }
        // A click on no region also ends text entry before falling back to the default handling.
        typing = false;
        return super.method_25402(e, dbl);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        // One wheel step moves 30 px. The next render clamps the result.
        targetScroll -= (float) v * 30.0f;
        return true;
    }

    @Override
    public boolean method_25400(class_11905 e) {
        String s = e.method_74226();
        // Accepts one name character at a time, only while typing and while the name is under 16
        // characters.
        if (typing && s.matches("[A-Za-z0-9_]") && playerName.length() < 16) {
            playerName += s;
            return true;
        }
        return super.method_25400(e);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        if (typing) {
            // Code 259 deletes the last character, and 257 or 335 submits.
            if (e.comp_4795() == 259 && !playerName.isEmpty()) {
                playerName = playerName.substring(0, playerName.length() - 1);
                return true;
            }
            if (e.comp_4795() == 257 || e.comp_4795() == 335) {
                send();
                return true;
            }
            // Code 86 with `method_74240()` appends the text from `field_1774.method_1460()`,
            // stripped of non-name characters and cut to 16 in total.
            if (e.comp_4795() == 86 && e.method_74240()) {
                String c = field_22787.field_1774.method_1460().replaceAll("[^A-Za-z0-9_]", "");
                playerName = (playerName + c).substring(0, Math.min(16, (playerName + c).length()));
                return true;
            }
        }
        return super.method_25404(e);
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); }
}

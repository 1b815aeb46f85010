/*
 * Draws an accounts panel each frame, records every clickable rectangle in hits while drawing, and
 * on a mouse press runs the action of the rectangle under the cursor. The panel shows the session
 * in use, a masked token field whose value is checked against the Minecraft services profile
 * endpoint on a daemon thread, and, when Ias.on() holds, a scrolling list of saved accounts with
 * Login and Remove buttons. Results from that thread reach the screen's fields only through
 * field_22787.execute. Every switch of account ends in use, which replaces the client's session
 * and profile and then lets AccountSkin fetch the new skin.
 */
package dev.azure;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.ProfileResult;

import dev.melnolia.mixin.MnAcc;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The accounts screen: the account in use, a Session ID switch, and the saved accounts of In-Game
 * Account Switcher when it is installed (through Ias).
 */
public class AzAcc extends class_437 {

    /** The account the game started with, so a session switch can be undone. */
    static class_320 first;

    /**
     * Screen shown again when this one closes.
     */
    final class_437 parent;

    /**
     * Typed or pasted access token, at most 2048 characters through typed input; cleared after a
     * successful sign-in.
     */
    String token = "";
    /**
     * Focus of the token field: set by a click on the hit marked "field", cleared by any other
     * click.
     */
    boolean typing;
    /**
     * True while a profile check runs; session() returns early then, and the Use button shows
     * "...".
     */
    boolean busy;
    String msg = "";
    boolean statusIsError;

    /**
     * scroll eases towards targetScroll by 30% of the gap each frame; the wheel moves only the
     * target.
     */
    float scroll;
    float targetScroll;

    /**
     * Set in method_25426 and read by every frame's layout.
     */
    int panelX, panelY, panelWidth, panelHeight;

    // Clickable areas of the last frame: x, y, width, height, action, and an optional marker for the text field.
    final List<Object[]> hits = new ArrayList<Object[]>();
    /**
     * Hover easing per key, so each button and row fades on its own.
     */
    final Map<String, Float> animValues = new HashMap<String, Float>();

    public AzAcc(class_437 p) {
        super(class_2561.method_43470("Accounts"));
        this.parent = p;
        // first is static, so only the first screen built in a game run records the starting
        // session.
        if (first == null) first = class_310.method_1551().method_1548();
    }

    @Override
    protected void method_25426() {
        // At most 460 by 340, with at least 12 pixels of margin; a 400-wide window gives
        // panelWidth 376 and panelX 12.
        panelWidth = Math.min(460, field_22789 - 24);
        panelHeight = Math.min(field_22790 - 24, 340);
        panelX = (field_22789 - panelWidth) / 2;
        panelY = (field_22790 - panelHeight) / 2;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
        // Milliseconds modulo 1,000,000 keep the time passed to Visuals.bg a small float that
        // wraps every 1000 seconds.
        Visuals.bg(g, (class_156.method_658() % 1000000L) / 1000.0f, 1.0f);
    }

    boolean contains(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Each call moves the value 30% of the way to 1 or 0: hovering from 0 gives 0.3, 0.51, 0.657,
     * and so on.
     */
    float animate(String k, boolean on) {
        float v = animValues.getOrDefault(k, 0.0f);
        v += ((on ? 1.0f : 0.0f) - v) * 0.3f;
        animValues.put(k, v);
        return v;
    }

    /**
     * c0 and c1 bound the vertical band where the button counts: hover needs the cursor inside it,
     * and the stored hit is trimmed to it, so a button at y 100, height 20, with c1 110 is
     * clickable only 10 pixels high.
     */
    void btn(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, String t, boolean pri, int c0, int c1, Runnable r) {
        boolean ov = contains(mx, my, x, y, w, h) && my >= c0 && my < c1;
        float k = animate("b" + t + x + "_" + y, ov);
        Theme.box(g, x, y, w, h,
                Visuals.mix(Theme.pn(), ac, pri ? 0.3f + 0.3f * k : 0.06f + 0.2f * k), 0.92f,
                pri || k > 0.05f ? ac : 0xFFFFFF, pri ? 0.85f : 0.15f + 0.6f * k);
        Theme.ct(g, t, x + w / 2f, y + h / 2f, 8.5f, 0xFFFFFF, 1.0f);
        // Entry layout read by method_25402: x, y, width, height, action.
        hits.add(new Object[]{x, Math.max(y, c0), w, Math.min(y + h, c1) - Math.max(y, c0), r});
    }

    void head(class_332 g, String n, int x, int y) {
        class_2960 hid = Reviews.head(n);
        // The whole 64 by 64 head texture is drawn scaled into 20 by 20; without a texture a plain
        // box stands in.
        if (hid != null) g.method_25302(class_10799.field_56883, hid, x, y, 0.0f, 0.0f, 20, 20, 64, 64, 64, 64);
        else Theme.box(g, x, y, 20, 20, 0.0f);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        method_25420(g, mx, my, d);
        // Rebuilt each frame, so a click only reaches controls drawn in the latest layout.
        hits.clear();
        int ac = Hud.ac() & 0x00ffffff;

        Ui.glow(g, panelX, panelY, panelWidth, panelHeight, 14, ac, 0.30f);
        Theme.box(g, panelX, panelY, panelWidth, panelHeight, 0.0f);
        Ui.ts(g, "Accounts", panelX + 16, panelY + 14, 14.0f, 0xFFFFFF, 1.0f);
        // The band 0 to 9999 leaves buttons outside the list unclipped.
        btn(g, mx, my, ac, panelX + panelWidth - 66, panelY + 10, 54, 20, "Back", false, 0, 9999, this::method_25419);

        int x0 = panelX + 16;
        int w = panelWidth - 32;
        int y = panelY + 44;

        // the account in use
        class_320 u = field_22787.method_1548();
        Theme.box(g, x0, y, w, 34, Visuals.mix(Theme.pn(), ac, 0.12f), 0.85f, ac, 0.35f);
        head(g, u.method_1676(), x0 + 7, y + 7);
        Ui.ts(g, u.method_1676(), x0 + 34, y + 8, 9.5f, 0xFFFFFF, 1.0f);
        Ui.tx(g, Friends.premium() ? "Microsoft account, in use" : "Offline account, in use", x0 + 34, y + 20, 0xFFFFFF, 0.45f);
        // Offered only while the session's name differs from the one recorded at start.
        if (first != null && !first.method_1676().equals(u.method_1676())) {
            btn(g, mx, my, ac, x0 + w - 98, y + 7, 90, 20, "Back to " + Ui.fit(first.method_1676(), 40), false, 0, 9999, () -> use(first));
        }
        y += 44;

        // Session ID switch
        Ui.tx(g, "Session ID", x0, y, 0xFFFFFF, 0.7f);
        int fy = y + 12;
        int fw = w - 72;
        boolean fov = contains(mx, my, x0, fy, fw, 22);
        Theme.box(g, x0, fy, fw, 22, Visuals.mix(Theme.pn(), 0, 0.3f), 0.95f,
                typing || fov ? ac : 0xFFFFFF, typing ? 0.8f : 0.15f);
        // The cursor underscore toggles every 500 ms while typing.
        boolean blink = typing && (class_156.method_658() / 500L) % 2L == 0L;
        // The token is never shown, only how long it is.
        String shown = token.isEmpty() ? "" : "*".repeat(Math.min(token.length(), 40));
        if (token.isEmpty() && !typing) Ui.tx(g, "Paste an access token (Ctrl+V)", x0 + 8, fy + 7, 0xFFFFFF, 0.35f);
        else Ui.tx(g, shown + (blink ? "_" : ""), x0 + 8, fy + 7, 0xFFFFFF, 1.0f);
        // The sixth element marks the field, so method_25402 sets typing again after running the
        // action.
        hits.add(new Object[]{x0, fy, fw, 22, (Runnable) () -> typing = true, "field"});
        btn(g, mx, my, ac, x0 + fw + 8, fy, 64, 22, busy ? "..." : "Use", true, 0, 9999, this::session);
        if (!msg.isEmpty()) Ui.tx(g, msg, x0, fy + 28, statusIsError ? 0xFF8080 : 0x8BE9B0, 1.0f);
        y = fy + 42;

        // saved accounts
        Ui.tx(g, "Saved accounts", x0, y, ac, 0.9f);
        // Returns before the scissor is enabled, so no matching disable is needed.
        if (!Ias.on()) {
            Ui.tx(g, "Install In-Game Account Switcher to keep accounts here.", x0, y + 14, 0xFFFFFF, 0.5f);
            return;
        }
        btn(g, mx, my, ac, x0 + w - 64, y - 4, 64, 18, "Add", true, 0, 9999, () -> Ias.add(this));
        int ly0 = y + 18;
        int ly1 = panelY + panelHeight - 12;
        List<Object> l = Ias.accs();
        int rh = 30;
        int tot = l.size() * (rh + 4);
        // Limits the target to 0 through content height minus visible height: ten accounts take
        // 340 pixels, and with a 200-pixel area the target stays within 0 to 140.
        targetScroll = Math.max(0, Math.min(Math.max(0, tot - (ly1 - ly0)), targetScroll));
        scroll += (targetScroll - scroll) * 0.3f;
        // Clips rows to the list area until method_44380 below.
        g.method_44379(x0 - 2, ly0, x0 + w + 2, ly1);
        int ry = ly0 - Math.round(scroll);
        if (l.isEmpty()) Ui.tx(g, "No saved accounts yet.", x0, ry + 6, 0xFFFFFF, 0.5f);
        for (Object a : l) {
            // Only rows overlapping the list area are drawn, yet ry advances for every row so the
            // positions stay right.
            if (ry + rh >= ly0 && ry <= ly1) {
                String n = Ias.nm(a);
                boolean ov = contains(mx, my, x0, ry, w, rh);
                float k = animate("r" + n, ov);
                Theme.box(g, x0, ry, w, rh, Visuals.mix(Theme.pn(), ac, 0.05f + 0.08f * k), 0.85f,
                        k > 0.05f ? ac : 0xFFFFFF, 0.08f + 0.3f * k);
                head(g, n, x0 + 5, ry + 5);
                Ui.ts(g, n, x0 + 32, ry + 6, 9.5f, 0xFFFFFF, 1.0f);
                Ui.tx(g, Ias.ms(a) ? "Microsoft" : "Offline", x0 + 32, ry + 17, 0xFFFFFF, 0.45f);
                int bx = x0 + w - 6 - 58;
                btn(g, mx, my, ac, bx, ry + 5, 58, 20, "Remove", false, ly0, ly1, () -> Ias.del(this, a));
                bx -= 62;
                btn(g, mx, my, ac, bx, ry + 5, 58, 20, "Login", true, ly0, ly1, () -> Ias.login(this, a));
            }
            ry += rh + 4;
        }
        g.method_44380();
    }

    /** Looks the token's profile up with Mojang, then signs in with it. */
    void session() {
        String t = token.trim();
        // A blank token or a running check does nothing.
        if (busy || t.isEmpty()) return;
        Sounds.p("click");
        busy = true;
        statusIsError = false;
        msg = "Checking...";
        Thread th = new Thread(() -> {
            try {
                HttpResponse<String> r = Api.H.send(HttpRequest.newBuilder(URI.create(Api.web("https://api.minecraftservices.com/minecraft/profile")))
                        .header("Authorization", "Bearer " + t).timeout(Duration.ofSeconds(10)).GET().build(),
                        HttpResponse.BodyHandlers.ofString());
                // Any status but 200 is reported as a bad session ID.
                if (r.statusCode() != 200) {
                    field_22787.execute(() -> { busy = false; statusIsError = true; msg = "That session ID is not valid"; });
                    return;
                }
                JsonObject o = JsonParser.parseString(r.body()).getAsJsonObject();
                String id = o.get("id").getAsString();
                String n = o.get("name").getAsString();
                // The id arrives as 32 characters without dashes; the pattern splits them
                // 8-4-4-4-12, so 0123456789abcdef0123456789abcdef becomes
                // 01234567-89ab-cdef-0123-456789abcdef.
                UUID uuid = UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
                class_320 s = new class_320(n, uuid, t, Optional.empty(), Optional.empty(), class_320.class_321.field_34962);
                field_22787.execute(() -> {
                    busy = false;
                    use(s);
                    token = "";
                    msg = "Signed in as " + n;
                });
            } catch (Throwable e) {
                field_22787.execute(() -> { busy = false; statusIsError = true; msg = "Could not reach Mojang"; });
            }
        }, "azure-session");
        th.setDaemon(true);
        th.start();
    }

    void use(class_320 s) {
        MnAcc a = (MnAcc) (Object) field_22787;
        a.user(s);
        // After the session and profile are replaced, AccountSkin.tick sees a new id:name key and
        // requests the new account's skin.
        a.pf(CompletableFuture.completedFuture(new ProfileResult(new GameProfile(s.method_44717(), s.method_1676()))));
        AccountSkin.tick();
        statusIsError = false;
        msg = "Signed in as " + s.method_1676();
    }

    @Override
    public boolean method_25402(class_11909 e, boolean dbl) {
        // Walks newest entries first, so controls drawn later, such as row buttons over their row,
        // take the click.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Object[] h = hits.get(i);
            if (contains(e.comp_4798(), e.comp_4799(), (int) h[0], (int) h[1], (int) h[2], (int) h[3])) {
                // Cleared before the action so any control other than the field drops focus.
                typing = false;
                ((Runnable) h[4]).run();
                if (h.length > 5) typing = true;
                return true;
            }
        }
        typing = false;
        return super.method_25402(e, dbl);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        // Each wheel step moves 30 pixels, scrolling up for positive v; the next frame clamps the
        // target.
        targetScroll -= (float) v * 30.0f;
        return true;
    }

    @Override
    public boolean method_25400(class_11905 e) {
        String s = e.method_74226();
        // Accepts input only while typing, skips input starting with a space or control character,
        // and stops at 2048 characters.
        if (typing && !s.isEmpty() && s.charAt(0) > 32 && token.length() < 2048) {
            token += s;
            return true;
        }
        return super.method_25400(e);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        if (typing) {
            // GLFW key codes: 259 Backspace, 257 Enter, 335 keypad Enter, 86 V.
            if (e.comp_4795() == 259 && !token.isEmpty()) {
                token = token.substring(0, token.length() - 1);
                return true;
            }
            if (e.comp_4795() == 257 || e.comp_4795() == 335) {
                session();
                return true;
            }
            // Pastes the clipboard onto the token, trimming the result.
            if (e.comp_4795() == 86 && e.method_74240()) {
                token = (token + field_22787.field_1774.method_1460()).trim();
                return true;
            }
        }
        return super.method_25404(e);
    }

    /**
     * Returns to parent.
     */
    @Override
    public void method_25419() { field_22787.method_1507(parent); }
}

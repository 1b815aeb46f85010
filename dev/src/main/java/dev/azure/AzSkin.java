/*
 * Lets the user pick a skin PNG from disk or copy another player's skin by name, preview it with a
 * classic or slim model, and upload it to the logged-in account. It also lists the account's capes
 * so the user can wear one or remove the worn one. Each render pass rebuilds a list of clickable
 * hit zones next to the drawing code, and the click handler tests that list. Network and
 * file-dialog work runs on daemon threads that report back through the volatile status, err and
 * busy fields. Texture registration is passed back to the client thread with field_22787.execute.
 * A timed open and close animation moves the preview from the parent's widget and slides the panel
 * in, and the parent screen comes back once the close timer ends.
 */
package dev.azure;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_12079;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7532;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

import org.joml.Matrix3x2fStack;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Screen for the skin and cape editor; every instance keeps par so that the close animation can
 * return to it.
 */
public class AzSkin extends class_437 {

    /**
     * One cape from the profile response. The id is what equip sends, and png holds the downloaded
     * image bytes. tex stays null until setCapes registers the image, and stays null if decoding
     * fails.
     */
    static class CapeEntry {
        String id = "";
        String alias = "";
        String url = "";
        boolean active;
        byte[] png;
        class_2960 tex;
    }

    /**
     * Clickable rectangle recorded during render. With raw set, the rectangle is in unscaled
     * screen coordinates (the account card under the preview); otherwise it is in panel
     * coordinates, which the click handler gets by dividing the mouse position by uiScale.
     */
    static class HitZone {
        int x, y, w, h;
        boolean raw;
        Runnable action;
    }

    /**
     * Base address for the profile, skin and cape endpoints; apply, loadCapes and equip append
     * their paths to it.
     */
    public static String api = Api.web("https://api.minecraftservices.com");
    /**
     * When non-null, token() returns this value instead of the session's own value.
     */
    public static String tk;

    final class_437 par;
    /**
     * Cleared at the start of every render and refilled in draw order; clicks walk it backwards so
     * the zone drawn last wins.
     */
    final List<HitZone> hits = new ArrayList<>();
    final List<CapeEntry> capes = new ArrayList<>();

    /**
     * Created once in method_25426 and reused, so its mode and rotation state survive a resize or
     * re-init.
     */
    SkinPreview skinPreview;
    /**
     * Skin shown in place of the account's real one; it is built only after a PNG has been
     * registered as a texture.
     */
    class_8685 prev;
    /**
     * Bytes of the loaded skin. They are kept after the texture is freed so that method_25426 can
     * register them again, and apply uploads them.
     */
    byte[] png;
    class_2960 previewTextureId;
    class_1043 skinTexture;
    boolean slim;
    String userName = "";
    boolean nameFocused;

    int tab;
    /**
     * -2 means no explicit choice (follow the worn cape), -1 is the "No cape" tile, and 0 or more
     * is an index into capes.
     */
    int selectedCape = -2;
    int capeState; // 0 not loaded, 1 loading, 2 loaded, 3 failed
    /**
     * Bumped on teardown; loadCapes captures it so that a result arriving after teardown is
     * dropped.
     */
    int capeGen;

    /**
     * Volatile because worker threads write these three fields while the render thread reads them.
     */
    volatile String status = "";
    volatile boolean err;
    volatile boolean busy;

    long openTime = class_156.method_658();
    long closeTime;
    /**
     * Starting rectangle of the preview for the open animation, and the rectangle it shrinks back
     * to when closing.
     */
    int skinX, skinY, skinHeight, skinWidth;
    /**
     * Scale for the panel so that panelHeight plus 8 px fits on screen. For example, a screen 200
     * px tall gives (200-8)/250 = 0.768, and taller screens stay at 1.
     */
    float uiScale = 1f;
    int panelHeight = 250;
    int panelWidth = 300;
    int panelX, panelY;
    float capeScroll;
    boolean closing;
    /**
     * Gives the account's current skin; the preview falls back to it whenever prev is null.
     */
    Supplier<class_8685> real;

    public AzSkin(class_437 p) {
        super(class_2561.method_43470("Skin changer"));
        this.par = p;
    }

    /**
     * Runs again on every init. The target preview is 60% of the screen height with a 0.7 width
     * ratio; a 400 px tall screen gives 240 by 168. Capes load only when capeState is still 0, and
     * a skin whose texture was freed is registered again from png.
     */
    protected void method_25426() {
        real = AccountSkin.sk();
        int sh = Math.round(field_22790 * 0.60f);
        int sw = Math.round(sh * 0.7f);
        if (skinPreview == null) {
            skinPreview = new SkinPreview(sw, sh, 0, 0, () -> prev != null ? prev : real.get());
            skinPreview.mode = 1;
        }
        // Starting from the parent's own skin widget makes the preview appear to grow out of it;
        // otherwise it starts at the target spot and does not move.
        if (par instanceof AzTitle at && at.skin != null) {
            skinX = at.skin.method_46426();
            skinY = at.skin.method_46427();
            skinHeight = at.skin.method_25364();
            skinWidth = at.skin.method_25368();
        } else {
            skinX = skinX(sw);
            skinY = skinY();
            skinHeight = sh;
            skinWidth = sw;
        }
        if (capeState == 0)
            loadCapes();
        if (png != null && previewTextureId == null)
            set(png, slim, status);
    }

    /**
     * Centres a preview of width sw on 27% of the screen width. For example, width 800 with sw 168
     * gives 216 - 84 = 132.
     */
    int skinX(int sw) {
        return Math.round(field_22789 * 0.27f - sw / 2f);
    }

    int skinY() {
        return Math.round(field_22790 * 0.13f);
    }

    /**
     * Half-open test: the right and bottom edges are outside the rectangle.
     */
    boolean contains(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    void hit(int x, int y, int w, int h, boolean raw, Runnable r) {
        HitZone t = new HitZone();
        t.x = x;
        t.y = y;
        t.w = w;
        t.h = h;
        t.raw = raw;
        t.action = r;
        hits.add(t);
    }

    /**
     * pri draws a filled accent button, and on marks a selected toggle; hover raises the alpha.
     * The zone is registered with raw false because buttons sit inside the scaled panel.
     */
    void btn(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, String t,
             boolean pri, boolean on, Runnable r) {
        boolean ov = contains(mx, my, x, y, w, h);
        Ui.rr(g, x, y, w, h, 9, Ui.al((!pri && !on)
                ? Ui.tn(0x120e26) : ac, pri ? (0.55f + (ov ? 0.25f : 0f)) : (on ? 0.35f : 0.8f)));
        Ui.ro(g, x, y, w, h, 9, Ui.al((pri || on || ov) ? ac : 0xffffff,
                pri ? 0.9f : (on ? 0.85f : (ov ? 0.8f : 0.16f))));
        Ui.ts(g, t, x + (w - Ui.w(t, 9f)) / 2f, y + h / 2f - 3.7f, 9f, 0xffffff, 1f);
        hit(x, y, w, h, false, r);
    }

    /**
     * Quintic smoothstep 6p^5 - 15p^4 + 10p^3 on a clamped input, with zero slope at both ends; p
     * = 0.5 gives 0.5.
     */
    float smoothStep(float p) {
        p = Math.max(0, Math.min(1, p));
        return p * p * p * (p * (p * 6 - 15) + 10);
    }

    /**
     * Cubic ease on a clamped input. For example, p = 0.25 gives 4·0.015625 = 0.0625, and p = 0.75
     * gives 1 - 0.5^3/2 = 0.9375.
     */
    float easeInOutCubic(float p) {
        p = Math.max(0, Math.min(1, p));
        return p < 0.5f ? 4 * p * p * p : 1 - (float) Math.pow(-2 * p + 2, 3) / 2f;
    }

    /**
     * Left empty; method_25394 paints its own background with Visuals.bg.
     */
    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        // Zones are rebuilt from scratch every frame, so a click only ever matches what the last
        // frame drew.
        hits.clear();
        Visuals.bg(g, class_156.method_658() % 1000000L / 1000f, 1f);
        int ac = Hud.ac() & 0xffffff;
        long now = class_156.method_658();
        // After the 760 ms close animation, control goes back to the parent screen and nothing
        // more is drawn.
        if (closing && now - closeTime > 760) {
            field_22787.method_1507(par);
            return;
        }
        // k drives the preview over 950 ms. pk drives the panel, starting 330 ms after opening and
        // lasting 560 ms; smoothStep clamps, so pk stays 0 during that delay. When closing, the
        // panel leaves in 460 ms, before the preview finishes in 760 ms.
        float k = closing ? (1f - smoothStep((float) (now - closeTime) / 760f)) : smoothStep((float) (now - openTime) / 950f);
        float pk = closing ? (1f - smoothStep((float) (now - closeTime) / 460f)) : smoothStep((float) (now - openTime - 330) / 560f);
        int tsh = Math.round(field_22790 * 0.60f);
        int tsw = Math.round(tsh * 0.7f);
        // The height is interpolated and the width is recomputed from it so that the 0.7 ratio
        // holds. For example, a start of 120, a target of 240 and k = 0.5 give 180 by 126.
        int csh = Math.round(skinHeight + (tsh - skinHeight) * k);
        int csw = Math.round(csh * 0.7f);
        // Blends the preview's centre x and top y between the start rectangle and the target, so
        // the preview moves while it resizes.
        int cxm = Math.round((skinX + skinWidth / 2f) * (1 - k) + (skinX(tsw) + tsw / 2f) * k);
        int cyt = Math.round(skinY + (skinY() - skinY) * k);
        skinPreview.w.method_25358(csw);
        skinPreview.w.method_53533(csh);
        skinPreview.w.method_48229(cxm - csw / 2, cyt);
        // Mode 2 is used only while the capes tab is open and the screen is not closing.
        skinPreview.mode = (!closing && tab == 1) ? 2 : 1;
        // The capes tab always shows capeTex(); the skin tab shows a cape only once one has been
        // explicitly selected.
        SkinPreview.cape = (!closing && (tab == 1 || selectedCape >= 0)) ? capeTex() : null;
        skinPreview.render(g, mx, my, d);
        // The account card sits 6 px under the preview's current bottom edge and uses the panel's
        // progress.
        card(g, mx, my, ac, cxm, cyt + csh + 6, Math.max(0, pk));
        uiScale = Math.min(1f, (field_22790 - 8f) / panelHeight);
        // Mouse and screen sizes are converted into the scaled panel space, because the panel is
        // drawn under ps.scale.
        int rmx = (int) (mx / uiScale), rmy = (int) (my / uiScale);
        int vw = Math.round(field_22789 / uiScale), vh = Math.round(field_22790 / uiScale);
        // Width is half the virtual width minus 14, clamped to 230..310. For example, vw 900 gives
        // 436, which clamps to 310.
        panelWidth = Math.max(230, Math.min(310, vw / 2 - 14));
        // Slides the panel in from 40 px to the right as pk goes from 0 to 1, and back out when
        // closing.
        panelX = vw - panelWidth - 22 + Math.round((1 - Math.max(0, pk)) * 40f);
        panelY = (vh - panelHeight) / 2;
        Ui.GA = Math.max(0, pk);
        Matrix3x2fStack ps = g.method_51448();
        // The scale applies only to panel(); it is popped so that the next frame's preview and
        // card draw unscaled.
        ps.pushMatrix();
        ps.scale(uiScale, uiScale);
        panel(g, rmx, rmy, ac);
        ps.popMatrix();
        Ui.GA = 1;
    }

    /**
     * An explicit index wins. With -2 the first worn cape is used. -1, or no worn cape, gives
     * null.
     */
    class_2960 capeTex() {
        if (selectedCape >= 0 && selectedCape < capes.size())
            return capes.get(selectedCape).tex;
        if (selectedCape == -2)
            for (CapeEntry c : capes)
                if (c.active)
                    return c.tex;
        return null;
    }

    /**
     * The card width grows to fit the player name, with 118 as the minimum. ias is always true
     * here, so the chevron, hover tint and switch action always apply.
     */
    void card(class_332 g, int mx, int my, int ac, int cxm, int by, float a) {
        String n = field_22787.method_1548().method_1676();
        boolean ias = true;
        String sub = "Switch account";
        int bw = Math.max(118, Math.max(Ui.w(n), Ui.w(sub, 8f)) + (ias ? 76 : 58));
        int bh = 30;
        int bx = cxm - bw / 2;
        boolean ov = ias && contains(mx, my, bx, by, bw, bh);
        float old = Ui.GA;
        Ui.GA = a;
        Ui.rr(g, bx, by, bw, bh, 10,
                Ui.al(Visuals.mix(Ui.tn(0x0e0b1e), ac, ov ? 0.30f : 0.10f), 0.72f));
        Ui.ro(g, bx, by, bw, bh, 10, Ui.al(ov ? ac : 0xffffff, ov ? 0.85f : 0.14f));
        class_7532.method_44443(g, real.get(), bx + 8, by + 7, 16, Ui.al(0xffffff, 1f));
        Ui.tx(g, n, bx + 31, by + 6, 0xffffff, 0.95f);
        Ui.ts(g, sub, bx + 31, by + 17, 8f, ias ? Visuals.mix(0xffffff, ac, 0.6f) : 0xffffff, ias ? 0.9f : 0.45f);
        if (ias)
            Icons.dr(g, "chev", bx + bw - 14, by + bh / 2, 10, Ui.al(0xffffff, 0.6f));
        Ui.GA = old;
        // Registered as raw because the card is drawn outside the scaled panel; a click opens
        // AzAcc with this screen as its parent.
        hit(bx, by, bw, bh, true, () -> field_22787.method_1507(new AzAcc(this)));
    }

    void panel(class_332 g, int mx, int my, int ac) {
        Ui.glow(g, panelX, panelY, panelWidth, panelHeight, 14, ac, 0.30f);
        Ui.rr(g, panelX, panelY, panelWidth, panelHeight, 14, Ui.al(Ui.tn(0x090714), 0.94f));
        Ui.ro(g, panelX, panelY, panelWidth, panelHeight, 14, Ui.al(0xffffff, 0.14f));
        Ui.rim(g, panelX, panelY, panelWidth, panelHeight, 14, ac, 1);
        // Two tabs fill the width with 14 px margins and an 8 px gap: 14 + tw + 8 + tw + 14 =
        // panelWidth.
        int tw = (panelWidth - 36) / 2;
        tabBtn(g, mx, my, ac, panelX + 14, panelY + 14, tw, "Skin", "shirt", 0);
        tabBtn(g, mx, my, ac, panelX + 22 + tw, panelY + 14, tw, "Capes", "cape", 1);
        if (tab == 0)
            skinTab(g, mx, my, ac);
        else
            capeTab(g, mx, my, ac);
        // Starts the close animation. It resets the preview to face front when leaving from the
        // capes tab, and clears the static cape so the parent does not keep drawing it.
        btn(g, mx, my, ac, panelX + 14, panelY + panelHeight - 36, 78, 22, "Back", false, false, () -> {
            closing = true;
            closeTime = class_156.method_658();
            if (tab == 1)
                skinPreview.front();
            SkinPreview.cape = null;
        });
        // While busy, "Working..." replaces the status. The text is wrapped to the panel width, at
        // most two lines are shown, and it is red when err is set.
        String s = busy ? "Working..." : status;
        if (!s.isEmpty()) {
            List<class_5481> l = field_22793.method_1728(class_2561.method_43470(s), panelWidth - 28);
            for (int i = 0; i < Math.min(2, l.size()); i++)
                g.method_51430(field_22793, l.get(i), panelX + 14, panelY + panelHeight - 70 + i * 11,
                        err ? 0xFFFF6060 : 0xFF9CE8B0, false);
        }
    }

    /**
     * The tab zone clears name focus. Switching to the skin tab from elsewhere turns the preview
     * front, and opening capes starts a load if none has been made since the last reset.
     */
    void tabBtn(class_332 g, int mx, int my, int ac, int x, int y, int w, String t, String ic, int i) {
        boolean on = tab == i;
        boolean ov = contains(mx, my, x, y, w, 26);
        Ui.rr(g, x, y, w, 26, 9, Ui.al(on ? ac : 0xffffff, on ? 0.35f : (0.05f + (ov ? 0.04f : 0))));
        Ui.ro(g, x, y, w, 26, 9, Ui.al(on ? ac : 0xffffff, on ? 0.85f : 0.12f));
        int tw = Ui.w(t, 9f);
        // Centres the icon and the label together, reserving 18 px for the icon before the text.
        int ix = x + (w - tw - 18) / 2;
        Icons.dr(g, ic, ix + 7, y + 13, 14, Ui.al(0xffffff, on ? 1f : 0.6f));
        Ui.ts(g, t, ix + 18, y + 9.5f, 9f, 0xffffff, on ? 1f : 0.65f);
        hit(x, y, w, 26, false, () -> {
            if (tab != i && i == 0)
                skinPreview.front();
            tab = i;
            nameFocused = false;
            if (i == 1 && capeState == 0)
                loadCapes();
        });
    }

    void skinTab(class_332 g, int mx, int my, int ac) {
        int rx = panelX + 14, rw = panelWidth - 28;
        btn(g, mx, my, ac, rx, panelY + 50, rw, 24, "Choose a PNG file", false, false, this::pick);
        Ui.tx(g, "Or copy the skin of a player", rx, panelY + 86, 0xffffff, 0.55f);
        int bw = rw - 66;
        Ui.rr(g, rx, panelY + 100, bw, 24, 9, Ui.al(0xffffff, nameFocused ? 0.09f : 0.05f));
        Ui.ro(g, rx, panelY + 100, bw, 24, 9, Ui.al(nameFocused ? ac : 0xffffff, nameFocused ? 0.9f : 0.12f));
        // The caret toggles every 500 ms while the field has focus.
        boolean car = nameFocused && (class_156.method_658() / 500L % 2 == 0);
        if (userName.isEmpty() && !nameFocused)
            Ui.tx(g, "Username", rx + 10, panelY + 108, 0xffffff, 0.35f);
        else
            Ui.tx(g, userName + (car ? "|" : ""), rx + 10, panelY + 108, 0xffffff, 1f);
        // Clicking the field focuses it. The click handler clears focus before testing zones, so
        // clicking anywhere else removes it.
        hit(rx, panelY + 100, bw, 24, false, () -> nameFocused = true);
        btn(g, mx, my, ac, rx + bw + 6, panelY + 100, 60, 24, "Copy", false, false, this::copy);
        Ui.tx(g, "Model", rx, panelY + 136, 0xffffff, 0.55f);
        int mw = (rw - 6) / 2;
        // Model toggles only change the preview's model. The variant is sent by apply.
        btn(g, mx, my, ac, rx, panelY + 150, mw, 22, "Classic", false, !slim, () -> setModel(false));
        btn(g, mx, my, ac, rx + mw + 6, panelY + 150, mw, 22, "Slim", false, slim, () -> setModel(true));
        // Sits right of the 78 px Back button with an 8 px gap, hence the 86 px offset.
        btn(g, mx, my, ac, panelX + 14 + 86, panelY + panelHeight - 36, panelWidth - 28 - 86, 22,
                "Apply to account", true, false, this::apply);
    }

    void capeTab(class_332 g, int mx, int my, int ac) {
        int rx = panelX + 14, rw = panelWidth - 28;
        if (capeState == 1) {
            Ui.ts(g, "Loading your capes...", rx, panelY + 58, 9f, 0xffffff, 0.6f);
        } else if (capeState == 3) {
            Ui.ts(g, "Could not load your capes", rx, panelY + 58, 9f, 0xFFFF7070, 1f);
        } else {
            int cols = 3;
            int cw = (rw - 16) / cols;
            int chh = 88;
            // The first tile is "No cape" (index -1), so there is one more tile than there are
            // capes.
            int n = capes.size() + 1;
            int top = panelY + 50, bot = panelY + panelHeight - 76;
            // Maximum scroll is rows × 96 px minus the visible height. For example, 5 capes give 6
            // tiles in 2 rows = 192 px; with panelHeight 250 the strip is 124 px, so up to 68 px.
            float mxs = Math.max(0, (n + cols - 1) / cols * (chh + 8) - (bot - top));
            capeScroll = Math.max(0, Math.min(mxs, capeScroll));
            // Clips drawing to the strip between top and bot so that scrolled tiles are cut at its
            // edges.
            g.method_44379(rx, top, rx + rw, bot);
            for (int i = 0; i < n; i++) {
                int ci = i - 1;
                int x = rx + (i % cols) * (cw + 8), y = top + (i / cols) * (chh + 8) - Math.round(capeScroll);
                // Tiles that lie fully above or below the strip are neither drawn nor registered.
                if (y + chh < top || y > bot)
                    continue;
                // A tile is highlighted when it is the explicit choice. With no choice (-2), the
                // worn cape is highlighted, or "No cape" when nothing is worn.
                boolean on = selectedCape == ci
                        || (selectedCape == -2 && (ci < 0 ? activeIdx() < 0 : capes.get(ci).active));
                boolean ov = contains(mx, my, x, y, cw, chh) && my >= top && my < bot;
                Ui.rr(g, x, y, cw, chh, 10, Ui.al(on ? ac : 0xffffff, on ? 0.22f : (0.05f + (ov ? 0.05f : 0))));
                Ui.ro(g, x, y, cw, chh, 10, Ui.al(on ? ac : 0xffffff, on ? 0.9f : 0.12f));
                if (ci < 0) {
                    Icons.dr(g, "x", x + cw / 2, y + 36, 18, Ui.al(0xffffff, 0.5f));
                    Ui.ts(g, "No cape", x + (cw - Ui.w("No cape", 8.5f)) / 2f, y + 72,
                            8.5f, 0xffffff, 0.8f);
                } else {
                    CapeEntry c = capes.get(ci);
                    if (c.tex != null)
                        g.method_25302(class_10799.field_56883, c.tex, x + (cw - 30) / 2, y + 10, 1f, 1f, 30, 48, 10, 16, 64, 32);
                    String an = c.alias.isEmpty() ? "Cape" : c.alias;
                    // Drops one character at a time until the alias fits in the tile minus 8 px,
                    // keeping at least 2 characters.
                    while (an.length() > 2 && Ui.w(an, 8f) > cw - 8)
                        an = an.substring(0, an.length() - 1);
                    Ui.ts(g, an, x + (cw - Ui.w(an, 8f)) / 2f, y + 66, 8f, 0xffffff, 0.85f);
                    if (c.active)
                        Ui.ts(g, "Worn", x + (cw - Ui.w("Worn", 7.5f)) / 2f, y + 77,
                                7.5f, 0xFF9CE8B0, 0.9f);
                }
                // Zones are added only while the pointer is inside the strip, so a click above or
                // below it cannot select a partly clipped tile.
                if (my >= top && my < bot) {
                    int cc = ci;
                    hit(x, y, cw, chh, false, () -> selectedCape = cc);
                }
            }
            g.method_44380();
            if (capes.isEmpty())
                Ui.ts(g, "This account has no capes", rx + 2, top + chh + 14, 8.5f,
                        0xffffff, 0.45f);
        }
        btn(g, mx, my, ac, panelX + 14 + 86, panelY + panelHeight - 36, panelWidth - 28 - 86, 22,
                "Wear this cape", true, false, this::equip);
    }

    int activeIdx() {
        for (int i = 0; i < capes.size(); i++)
            if (capes.get(i).active)
                return i;
        return -1;
    }

    /**
     * Rebuilds the preview only when a registered skin exists; otherwise only the flag is stored,
     * for the next set and for apply.
     */
    void setModel(boolean sl) {
        slim = sl;
        if (png != null && previewTextureId != null)
            prev = new class_8685(new class_12079.class_10726(previewTextureId, previewTextureId), null, null,
                    slim ? class_7920.field_41122 : class_7920.field_41123, true);
    }

    /**
     * Can be called from worker threads. Decoding and checks run on the caller, while freeing and
     * registering the texture is queued to the client thread. The image must be 64 wide and 64 or
     * 32 tall.
     */
    void set(byte[] b, boolean sl, String msg) {
        try {
            BufferedImage bi = ImageIO.read(new ByteArrayInputStream(b));
            if (bi == null || bi.getWidth() != 64 || (bi.getHeight() != 64 && bi.getHeight() != 32)) {
                fail("The skin has to be a 64x64 or 64x32 PNG");
                return;
            }
            // Files over 1,000,000 bytes are refused even when they decode as a valid skin image.
            if (b.length > 1000000) {
                fail("That file is too big");
                return;
            }
            class_1011 ni = class_1011.method_4309(new ByteArrayInputStream(b));
            field_22787.execute(() -> {
                // Frees the previous preview texture first, so each load replaces the last one.
                free();
                skinTexture = new class_1043(() -> "azure_skin", ni);
                // A fresh random id per load keeps a new texture from reusing the id of one just
                // released.
                previewTextureId = class_2960.method_60655("azure", "skin_preview_" + UUID.randomUUID().toString().replace("-", ""));
                field_22787.method_1531().method_4616(previewTextureId, skinTexture);
                png = b;
                slim = sl;
                prev = new class_8685(new class_12079.class_10726(previewTextureId, previewTextureId), null, null,
                        slim ? class_7920.field_41122 : class_7920.field_41123, true);
                err = false;
                status = msg;
            });
        } catch (Throwable e) {
            // Any failure while decoding or reading the bytes ends in the same message.
            fail("Could not read that file");
        }
    }

    void fail(String m) {
        err = true;
        status = m;
    }

    void free() {
        if (previewTextureId != null) {
            field_22787.method_1531().method_4615(previewTextureId);
            previewTextureId = null;
            skinTexture = null;
        }
    }

    /**
     * Releases the preview and every cape texture. It also clears the static SkinPreview.cape so no
     * released texture keeps being drawn.
     */
    public void method_25432() {
        free();
        prev = null;
        SkinPreview.cape = null;
        for (CapeEntry c : capes)
            if (c.tex != null)
                field_22787.method_1531().method_4615(c.tex);
        capes.clear();
        // Resetting capeState to 0 makes the next method_25426 fetch capes again.
        capeState = 0;
        selectedCape = -2;
        // Invalidates any load still running; its result is dropped when gen no longer matches.
        capeGen++;
    }

    String token() {
        return tk != null ? tk : field_22787.method_1548().method_1674();
    }

    /**
     * A token of 30 characters or more counts as a real login; a null or shorter token means
     * offline, and no upload or cape call is made.
     */
    boolean online() {
        String t = token();
        return t != null && t.length() >= 30;
    }

    /**
     * The native file dialog runs on its own thread so that rendering continues while it is open;
     * busy blocks a second dialog.
     */
    void pick() {
        if (busy)
            return;
        busy = true;
        Thread t = new Thread(() -> {
            try (MemoryStack ms = MemoryStack.stackPush()) {
                PointerBuffer pb = ms.mallocPointer(1);
                // One filter pattern, *.png, for the dialog.
                pb.put(ms.UTF8("*.png")).flip();
                String f = TinyFileDialogs.tinyfd_openFileDialog("Pick a skin", "", pb, "PNG skin", false);
                // busy is cleared before set, because set finishes its checks on this thread and
                // only queues the texture work.
                busy = false;
                if (f != null)
                    set(Files.readAllBytes(Path.of(f)), slim, "Loaded. Pick the model and press Apply.");
            } catch (Throwable e) {
                busy = false;
                fail("Could not open the file");
            }
        }, "azure-skin-pick");
        // Daemon threads do not keep the process alive at exit; apply, copy and the cape loaders
        // set this flag too.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Makes three requests in order: the name gives the profile id, the id gives the profile with
     * a base64 textures property, and that property's SKIN entry gives the image URL and the
     * model. The image is then downloaded.
     */
    void copy() {
        String n = userName.trim();
        if (busy || n.isEmpty())
            return;
        busy = true;
        err = false;
        Thread t = new Thread(() -> {
            try {
                HttpClient h = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS)
                        .connectTimeout(Duration.ofSeconds(8)).build();
                HttpResponse<String> r = h.send(HttpRequest.newBuilder(URI.create(Api.web(
                                "https://api.mojang.com/users/profiles/minecraft/" + n)))
                        .timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.ofString());
                // Any non-200 answer from the name lookup is reported as an unknown player.
                if (r.statusCode() != 200) {
                    busy = false;
                    fail("No player called " + n);
                    return;
                }
                String id = JsonParser.parseString(r.body()).getAsJsonObject().get("id").getAsString();
                r = h.send(HttpRequest.newBuilder(URI.create(Api.web(
                                "https://sessionserver.mojang.com/session/minecraft/profile/" + id)))
                        .timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.ofString());
                if (r.statusCode() != 200) {
                    busy = false;
                    fail("Mojang is busy, try again in a minute");
                    return;
                }
                JsonObject pr = JsonParser.parseString(r.body()).getAsJsonObject();
                String val = null;
                // Keeps the value of the property named textures; if there are several, the last
                // one wins.
                for (JsonElement e : pr.getAsJsonArray("properties"))
                    if (e.getAsJsonObject().get("name").getAsString().equals("textures"))
                        val = e.getAsJsonObject().get("value").getAsString();
                JsonObject sk = JsonParser.parseString(new String(Base64.getDecoder().decode(val)))
                        .getAsJsonObject().getAsJsonObject("textures").getAsJsonObject("SKIN");
                // The skin is slim only when metadata.model equals "slim"; a missing metadata
                // entry means classic.
                boolean sl = sk.has("metadata") && sk.getAsJsonObject("metadata").has("model")
                        && sk.getAsJsonObject("metadata").get("model").getAsString().equals("slim");
                // The texture URL is rewritten from http to https before download.
                HttpResponse<byte[]> img = h.send(HttpRequest.newBuilder(URI.create(Api.web(
                                sk.get("url").getAsString().replace("http://", "https://"))))
                        .timeout(Duration.ofSeconds(10)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
                busy = false;
                set(img.body(), sl, "Copied the skin of " + n + ". Press Apply.");
            } catch (Throwable e) {
                busy = false;
                fail("Could not find that skin");
            }
        }, "azure-skin-copy");
        t.setDaemon(true);
        t.start();
    }

    /**
     * png, slim and the token are copied before the thread starts, so choices made during the
     * upload do not change what is sent.
     */
    void apply() {
        if (busy)
            return;
        if (png == null) {
            fail("Pick a skin first");
            return;
        }
        if (!online()) {
            fail("This account is offline, it has no Minecraft login to change");
            return;
        }
        busy = true;
        err = false;
        byte[] b = png;
        boolean sl = slim;
        String tok = token();
        Thread t = new Thread(() -> {
            try {
                // A random boundary makes a collision with bytes inside the PNG very unlikely.
                String bd = "----azure" + UUID.randomUUID().toString().replace("-", "");
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                // Body layout: a variant part with slim or classic, a file part with the PNG
                // bytes, then the closing boundary with its trailing "--".
                o.write(("--" + bd + "\r\nContent-Disposition: form-data; name=\"variant\"\r\n\r\n"
                        + (sl ? "slim" : "classic") + "\r\n").getBytes());
                o.write(("--" + bd + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"skin.png\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes());
                o.write(b);
                o.write(("\r\n--" + bd + "--\r\n").getBytes());
                HttpClient h = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                HttpResponse<String> r = h.send(HttpRequest.newBuilder(URI.create(api + "/minecraft/profile/skins"))
                                .timeout(Duration.ofSeconds(20))
                                .header("Authorization", "Bearer " + tok)
                                .header("Content-Type", "multipart/form-data; boundary=" + bd)
                                .POST(HttpRequest.BodyPublishers.ofByteArray(o.toByteArray())).build(),
                        HttpResponse.BodyHandlers.ofString());
                busy = false;
                answer(r.statusCode(),
                        "Done. Your new skin shows up in game after you rejoin, others see it within a minute.");
            } catch (Throwable e) {
                busy = false;
                fail("Could not reach Mojang");
            }
        }, "azure-skin-apply");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Maps a status code to a message. 2xx succeeds (204 / 100 = 2), 401 and 403 point to signing
     * in again, 429 to waiting, and anything else shows the code.
     */
    void answer(int code, String okMsg) {
        if (code / 100 == 2) {
            err = false;
            status = okMsg;
        } else if (code == 401 || code == 403) {
            fail("Mojang refused the login. Sign in to the account again in IAS.");
        } else if (code == 429) {
            fail("Too many changes, wait a minute.");
        } else {
            fail("Mojang said no (" + code + ")");
        }
    }

    /**
     * Sets state 1, or 2 with an empty list when offline. The worker fetches the profile and every
     * cape image, then passes the list to setCapes on the client thread.
     */
    void loadCapes() {
        capeState = 1;
        if (!online()) {
            capeState = 2;
            return;
        }
        String tok = token();
        int gen = capeGen;
        Thread t = new Thread(() -> {
            try {
                HttpClient h = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS)
                        .connectTimeout(Duration.ofSeconds(8)).build();
                HttpResponse<String> r = h.send(HttpRequest.newBuilder(URI.create(api + "/minecraft/profile"))
                        .timeout(Duration.ofSeconds(12)).header("Authorization", "Bearer " + tok).GET().build(),
                        HttpResponse.BodyHandlers.ofString());
                // A non-2xx profile response marks the load as failed (3) and leaves the current
                // list as it is.
                if (r.statusCode() / 100 != 2) {
                    capeState = 3;
                    return;
                }
                JsonArray a = JsonParser.parseString(r.body()).getAsJsonObject().getAsJsonArray("capes");
                List<CapeEntry> l = new ArrayList<>();
                // A profile without a capes array yields an empty list, which shows as loaded with
                // no capes.
                if (a != null)
                    for (JsonElement e : a) {
                        JsonObject o = e.getAsJsonObject();
                        CapeEntry c = new CapeEntry();
                        c.id = o.get("id").getAsString();
                        c.alias = o.has("alias") ? o.get("alias").getAsString() : "";
                        c.url = o.get("url").getAsString().replace("http://", "https://");
                        // Only a state of "ACTIVE" marks a cape as worn.
                        c.active = o.has("state") && o.get("state").getAsString().equals("ACTIVE");
                        // Cape images are downloaded one after another on this worker, before
                        // anything is handed to the client thread.
                        c.png = h.send(HttpRequest.newBuilder(URI.create(Api.web(c.url)))
                                .timeout(Duration.ofSeconds(12)).GET().build(),
                                HttpResponse.BodyHandlers.ofByteArray()).body();
                        l.add(c);
                    }
                field_22787.execute(() -> {
                    // Results from before a teardown are dropped, because method_25432 bumps
                    // capeGen.
                    if (gen == capeGen)
                        setCapes(l);
                });
            } catch (Throwable e) {
                capeState = 3;
            }
        }, "azure-capes");
        t.setDaemon(true);
        t.start();
    }

    /**
     * A cape whose bytes fail to decode is still listed, with tex left null, so its tile shows
     * only the name. The list replaces capes as a whole.
     */
    void setCapes(List<CapeEntry> l) {
        for (CapeEntry c : l) {
            try {
                class_1011 ni = class_1011.method_4309(new ByteArrayInputStream(c.png));
                c.tex = class_2960.method_60655("azure", "cape_" + UUID.randomUUID().toString().replace("-", ""));
                field_22787.method_1531().method_4616(c.tex, new class_1043(() -> "azure_cape", ni));
            } catch (Throwable ignored) {
            }
        }
        capes.clear();
        capes.addAll(l);
        capeState = 2;
    }

    /**
     * -2 (no choice) is refused. -1 resolves to an empty id and sends a DELETE; an index sends a
     * PUT with that cape's id as JSON.
     */
    void equip() {
        if (busy)
            return;
        if (!online()) {
            fail("This account is offline, it has no Minecraft login to change");
            return;
        }
        if (selectedCape == -2) {
            fail("Pick a cape first");
            return;
        }
        busy = true;
        err = false;
        String tok = token();
        // The id is resolved on the calling thread, while selectedCape still points at the clicked
        // tile.
        String id = selectedCape >= 0 ? capes.get(selectedCape).id : "";
        Thread t = new Thread(() -> {
            try {
                HttpClient h = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                var b = HttpRequest.newBuilder(URI.create(api + "/minecraft/profile/capes/active"))
                        .timeout(Duration.ofSeconds(15)).header("Authorization", "Bearer " + tok);
                HttpRequest rq = id.isEmpty()
                        ? b.DELETE().build()
                        : b.header("Content-Type", "application/json")
                        .PUT(HttpRequest.BodyPublishers.ofString("{\"capeId\":\"" + id + "\"}")).build();
                HttpResponse<String> r = h.send(rq, HttpResponse.BodyHandlers.ofString());
                busy = false;
                // On success the matching entry becomes worn and all others not; an empty id
                // clears them all. The selection resets to -2 so the highlight follows the worn
                // cape.
                if (r.statusCode() / 100 == 2) {
                    for (int i = 0; i < capes.size(); i++)
                        capes.get(i).active = capes.get(i).id.equals(id);
                    selectedCape = -2;
                }
                answer(r.statusCode(), id.isEmpty() ? "Cape removed." : "Cape changed. It shows up after you rejoin.");
            } catch (Throwable e) {
                busy = false;
                fail("Could not reach Mojang");
            }
        }, "azure-cape-apply");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Each wheel step moves the cape list by 28 px; capeTab clamps the value on the next frame.
     */
    @Override
    public boolean method_25401(double mx, double my, double sx, double sy) {
        if (tab == 1)
            capeScroll -= (float) sy * 28;
        return true;
    }

    @Override
    public boolean method_25402(class_11909 e, boolean dbl) {
        // Clicks are swallowed during the close animation, so no action can start then.
        if (closing)
            return true;
        int mx = (int) e.comp_4798(), my = (int) e.comp_4799();
        // Scaled coordinates for panel zones; raw zones keep the unscaled mouse position.
        int fx = (int) (e.comp_4798() / uiScale), fy = (int) (e.comp_4799() / uiScale);
        nameFocused = false;
        // Walks backwards so the zone drawn last, the one on top, takes the click.
        for (int i = hits.size() - 1; i >= 0; i--) {
            HitZone h = hits.get(i);
            if (contains(h.raw ? mx : fx, h.raw ? my : fy, h.x, h.y, h.w, h.h)) {
                Sounds.p("click");
                h.action.run();
                return true;
            }
        }
        // A click on the preview that hit no zone is passed to skinPreview.poke before default
        // handling.
        if (contains(mx, my, skinPreview.w.method_46426(), skinPreview.w.method_46427(),
                skinPreview.w.method_25368(), skinPreview.w.method_25364()))
            skinPreview.poke();
        return super.method_25402(e, dbl);
    }

    @Override
    public boolean method_25400(class_11905 e) {
        // Accepts at most 16 characters, and only input whose first character is a letter, digit
        // or underscore.
        if (nameFocused && userName.length() < 16) {
            String s = e.method_74226();
            if (!s.isEmpty() && (Character.isLetterOrDigit(s.charAt(0)) || s.charAt(0) == '_')) {
                userName += s;
                return true;
            }
        }
        return super.method_25400(e);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        if (nameFocused) {
            // In the focused field, 259 deletes the last character, 257 ends editing and starts
            // copy, and 256 only leaves the field.
            if (e.comp_4795() == 259 && !userName.isEmpty()) {
                userName = userName.substring(0, userName.length() - 1);
                return true;
            }
            if (e.comp_4795() == 257) {
                nameFocused = false;
                copy();
                return true;
            }
            if (e.comp_4795() == 256) {
                nameFocused = false;
                return true;
            }
        }
        // 256 outside the field starts the close animation instead of leaving at once.
        if (e.comp_4795() == 256) {
            closing = true;
            closeTime = class_156.method_658();
            return true;
        }
        return super.method_25404(e);
    }

    /**
     * Starts the timed close instead of switching screens; method_25394 returns to par after 760
     * ms.
     */
    public void method_25419() {
        closing = true;
        closeTime = class_156.method_658();
    }

    public boolean method_25421() {
        return false;
    }
}

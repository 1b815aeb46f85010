/*
 * Rearranges class_433 after its method_25426 runs and draws extra content around method_25394.
 * addCustomButtons sorts the existing widgets by key() and hides the unmatched ones off-screen. It
 * then stacks a column of kept and new buttons and stores the column geometry, pause time and
 * extra widgets in fields. renderPauseInfo, at render HEAD, uses that geometry for the header,
 * background logo and status panel, while renderLogos, at RETURN, draws icons and the SkinPreview.
 * Both render hooks return at once when Cfg.c.btn is false.
 */
package dev.melnolia.mixin;

import dev.azure.Api;
import dev.azure.AzOthers;
import dev.azure.Cfg;
import dev.azure.Gui;
import dev.azure.Hud;
import dev.azure.Icons;
import dev.azure.SkinPreview;
import dev.azure.Ui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_5375;
import net.minecraft.class_7842;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pause menu layout.
 *
 * Moves the return, options and disconnect buttons into one column together with
 * Resource Packs, Mods and Others entries, hides the remaining buttons, and draws
 * the header, status panel, background logo, Discord and Azure buttons and a skin preview.
 */
@Mixin(class_433.class)
public abstract class PzMxn extends class_437 {
    protected PzMxn(class_2561 title) { super(title); }
    /**
     * Returns method_11022 when the message content is a class_2588, otherwise "". That value
     * equals none of the keys compared in addCustomButtons, so such buttons fall into the hidden
     * group.
     */
    @Unique
    private static String key(class_339 w) { return w.method_25369().method_10851() instanceof class_2588 ct ? ct.method_11022() : ""; }

    /**
     * Set only while still 0, so a later method_25426 run on the same screen object keeps the
     * first time.
     */
    @Unique
    private long pausedAtMillis;
    /**
     * Written by addCustomButtons and read by renderPauseInfo; they stay 0 until a run with
     * Cfg.c.btn true.
     */
    @Unique
    private int menuLeft, menuTop, menuWidth, menuHeight;
    @Unique
    private class_4185 discordButton, logoButton;
    @Unique
    private SkinPreview infoPanel;

    /**
     * At RETURN the original method_25426 has already added its children, so they can be sorted
     * and moved here.
     */
    @Inject(method = "method_25426", at = @At("RETURN"))
    private void addCustomButtons(CallbackInfo ci) {
        var self = (class_437) (Object) this;
        // With Cfg.c.btn false the layout is left as is. Only an "Azure" button at (6, 6), 92 by
        // 20, is added, and only when Cfg.c.tag is true.
        if (!Cfg.c.btn) {
            if (Cfg.c.tag) method_37063(class_4185.method_46430(class_2561.method_43470("Azure"), b -> field_22787.method_1507(Gui.open(self))).method_46434(6, 6, 92, 20).method_46431());
            return;
        }
        List<class_339> vis = new ArrayList<>(), oth = new ArrayList<>();
        class_339 back = null, opt = null, dis = null;
        // Each class_7842 is hidden, and each other class_339 except one labelled "Azure" is
        // sorted. For back, opt and dis, a later match overwrites an earlier one.
        for (class_364 el : method_25396()) {
            if (el instanceof class_7842 sa) sa.field_22764 = false;
            else if (el instanceof class_339 b && !b.method_25369().getString().equals("Azure")) {
                String k = key(b);
                if (k.equals("menu.returnToGame")) back = b;
                else if (k.equals("menu.options")) opt = b;
                else if (k.equals("menu.returnToMenu") || k.equals("menu.disconnect") || k.equals("menu.savingLevel")) dis = b;
                else oth.add(b);
            }
        }
        // Unmatched widgets are moved far off-screen rather than removed, so they stay children
        // and the Others screen gets the same list.
        for (class_339 w : oth) { w.method_46421(-5000); w.method_46419(-5000); }
        List<class_339> rows = new ArrayList<>();
        // Rows run back, options, Resource Packs, Mods, Others, disconnect, with absent entries
        // skipped. n is therefore 2 to 6, and the division below never hits zero.
        if (back != null) rows.add(back); if (opt != null) rows.add(opt);
        rows.add(class_4185.method_46430(class_2561.method_43470("Resource Packs"), b -> field_22787.method_1507(new class_5375(field_22787.method_1520(), r -> { field_22787.field_1690.method_49598(r); field_22787.method_1507(self); }, field_22787.method_1479(), class_2561.method_43471("resourcePack.title")))).method_46434(0, 0, 100, 20).method_46431());
        if (FabricLoader.getInstance().isModLoaded("modmenu"))
            rows.add(class_4185.method_46430(class_2561.method_43470("Mods"), b -> openModsScreen(self)).method_46434(0, 0, 100, 20).method_46431());
        var ofin = oth;
        rows.add(class_4185.method_46430(class_2561.method_43470("Others"), b -> field_22787.method_1507(new AzOthers(self, ofin))).method_46434(0, 0, 100, 20).method_46431());
        if (dis != null) rows.add(dis);
        for (var r : rows) if (!method_25396().contains(r)) method_37063(r);
        // Row height is (height - 100) / n - 4 clamped to 16..22, with 4 px gaps. Height 300 and n
        // = 5 give 36, clamped to 22, so th = 5 * 26 - 4 = 126.
        int n = rows.size(), rh = Math.max(16, Math.min(22, (field_22790 - 100) / n - 4)), th = n * (rh + 4) - 4;
        // Width 400 gives left = max(24, 36) = 36 and w = 144; at width 600, w caps at 170.
        int left = Math.max(24, Math.round(field_22789 * 0.09F)), w = Math.min(170, Math.max(100, Math.round(field_22789 * 0.36F)));
        int top = Math.max(54, (field_22790 - th) / 2 + 8);
        this.menuTop = top; this.menuHeight = th; this.menuWidth = w;
        if (pausedAtMillis == 0) pausedAtMillis = System.currentTimeMillis(); this.menuLeft = left;
        for (int i = 0; i < n; i++) { var b = rows.get(i); b.method_46421(left); b.method_46419(top + i * (rh + 4)); b.method_25358(w); b.method_53533(rh); }
        discordButton = class_4185.method_46430(class_2561.method_43473(), b -> Api.dc()).method_46434(field_22789 - 30, 10, 20, 20).method_46431();
        logoButton = class_4185.method_46430(class_2561.method_43473(), b -> field_22787.method_1507(Gui.open(self))).method_46434(field_22789 - 56, 10, 20, 20).method_46431();
        method_37063(discordButton); if (Cfg.c.tag) method_37063(logoButton); else logoButton = null;
        // Height 300 and width 600 give a size of 150 and arguments 105, 150, 392 and 60. Since
        // 0.35 is half of 0.7, the third is 74% of the width minus half the first.
        var infoEmoteSize = Math.round(field_22790 * 0.5F);
        infoPanel = new SkinPreview(Math.round(infoEmoteSize * 0.7F), infoEmoteSize, Math.round(field_22789 * 0.74F - infoEmoteSize * 0.35F), Math.round(field_22790 * 0.2F));
    }

    // ── header ─────────────────────────────────────────────────────
    @Inject(method = "method_25394", at = @At("HEAD"))
    private void renderPauseInfo(class_332 g, int mx, int my, float pt, CallbackInfo ci) {
        if (!Cfg.c.btn) return;
        int C = Hud.ac() & 0xFFFFFF, tx = menuLeft, ty = menuTop;
        
        Ui.ts(g, "Paused", tx, ty - 32, 18, 0xFFFFFF, 1f);
        Ui.rr(g, tx, ty - 11, 16, 2, 1, Ui.al(C, 1));

        // Height 300 gives brSize 190 and brY 100; height 200 gives 160 and 30.
        int brSize = Math.min(field_22790 - 40, 190), brY = field_22790 - brSize - 10;
        g.method_25293(class_10799.field_56883, class_2960.method_60655("azure", "textures/gui/logo.png"), field_22789 - brSize - 16, brY, 0, 0, brSize, brSize, 256, 256, 256, 256, Ui.al(C, 0.07f));
        
        // The status area starts 14 px under the column, and its remaining height picks the
        // layout. Under 28 nothing is drawn, 28..57 gives a 20 px strip, and 58 or more a 50 px
        // panel, all needing width 380. With top 95 and th 126 at height 300, 65 remains.
        int label = menuTop + menuHeight + 14;
        int availableHeight = field_22790 - label;
        
        if (availableHeight >= 28 && availableHeight < 58 && field_22789 >= 380) {
            // info is null when method_1562() or field_1724 is null, and the ping then shows 0.
            // Without method_1558() the name falls back to "Singleplayer".
            var info = field_22787.method_1562() != null && field_22787.field_1724 != null ? field_22787.method_1562().method_2871(field_22787.field_1724.method_5667()) : null;
            String server = field_22787.method_1558() != null ? field_22787.method_1558().field_3761 : "Singleplayer";
            int rw = menuWidth, rh = 20;
            Ui.rr(g, tx, label, rw, rh, 8, Ui.al(0xFFFFFF, 0.05f));
            Ui.ro(g, tx, label, rw, rh, 8, Ui.al(0xFFFFFF, 0.12f));
            String compact = (server.length() > 14 ? server.substring(0, 14) : server) + "  " + field_22787.method_47599() + " fps  " + (info == null ? 0 : info.method_2959()) + " ms";
            Ui.tx(g, compact, tx + 8, label + 6, C, .9f);
        } else if (availableHeight >= 58 && field_22789 >= 380) {
            var info = field_22787.method_1562() != null && field_22787.field_1724 != null ? field_22787.method_1562().method_2871(field_22787.field_1724.method_5667()) : null;
            String server = field_22787.method_1558() != null ? field_22787.method_1558().field_3761 : "Singleplayer";
            long seconds = (System.currentTimeMillis() - pausedAtMillis) / 1000L;
            int rw = menuWidth, rh = 50;
            Ui.rr(g, tx, label, rw, rh, 9, Ui.al(0xFFFFFF, 0.05f));
            Ui.ro(g, tx, label, rw, rh, 9, Ui.al(0xFFFFFF, 0.12f));
            Ui.tx(g, server.length() > 22 ? server.substring(0, 22) : server, tx + 9, label + 8, 0xFFFFFF, .95f);
            Ui.tx(g, field_22787.method_47599() + " fps   " + (info == null ? 0 : info.method_2959()) + " ms", tx + 9, label + 21, C, .9f);
            // Minutes are not wrapped and seconds are padded: 125 s shows 2:05, and 3725 s shows
            // 62:05.
            Ui.tx(g, "Time paused " + seconds / 60L + ":" + (seconds % 60L < 10L ? "0" : "") + seconds % 60L, tx + 9, label + 34, 0xFFFFFF, .45f);
        }
    }

    // ── clicks ─────────────────────────────────────────────────────
    @Inject(method = "method_25402", at = @At("HEAD"))
    private void onMouseClicked(class_11909 event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Runs at HEAD and is never cancelled, so the screen's own click handling still runs after
        // infoPanel.poke.
        if (infoPanel != null && infoPanel.w.method_25405(event.comp_4798(), event.comp_4799())) infoPanel.poke();
    }

    @Unique
    private void openModsScreen(class_437 s) {
        // The class is loaded by name, so there is no compile-time reference to it. Any Throwable,
        // such as an absent class or constructor, is swallowed and the click does nothing.
        try { field_22787.method_1507((class_437) Class.forName("com.terraformersmc.modmenu.gui.ModsScreen").getConstructor(class_437.class).newInstance(s)); }
        catch (Throwable ignored) {}
    }

    // ── icons & panels ─────────────────────────────────────────────
    @Inject(method = "method_25394", at = @At("RETURN"))
    private void renderLogos(class_332 g, int mx, int my, float pt, CallbackInfo ci) {
        // At RETURN the buttons are already drawn, so the icons land on top. The discord icon sits
        // at the button origin + 10, and the logo is 16 px, inset by 2 in the 20 px button.
        if (!Cfg.c.btn) return;
        if (discordButton != null) Icons.dr(g, "discord", discordButton.method_46426() + 10, discordButton.method_46427() + 10, 14, -1);
        if (logoButton != null) g.method_25293(class_10799.field_56883, class_2960.method_60655("azure", "textures/gui/logo.png"), logoButton.method_46426() + 2, logoButton.method_46427() + 2, 0, 0, 16, 16, 256, 256, 256, 256, -1);
        if (infoPanel == null || field_22789 < 380) return;
        infoPanel.render(g, mx, my, pt);
    }

}

/*
 * Client entry point that loads and migrates the config, then registers client commands, key
 * bindings, start and end tick handlers, an attack callback, connection hooks, a HUD layer and a
 * title-screen button. The static fields carry state between these callbacks. The attack callback
 * sets the combo count, the crosshair kick and the last target. The end-of-tick handler decays the
 * kick, resets the combo when the player is hurt and watches the last target until it dies or four
 * seconds pass. zoom() keeps its own clock, measuring the time between its own calls.
 */
package dev.azure;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.snippet.dalsavik;
import dev.lorlenor.Accent;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_418;
import net.minecraft.class_4185;
import net.minecraft.class_442;

import org.lwjgl.glfw.GLFW;

public class AzureMod implements ClientModInitializer {
    public static class_304 key;
    static int titleTicks;
    public static class_304 zoomKey;
    public static float zoomLevel;
    static long zoomTime;
    static boolean ready;
    /**
     * Frame time is the nanoTime gap since the previous call: 0.016 s on the first call, capped at
     * 0.1 s. The target is 1 only while the zoom mod is live, the zoom key reports held and no
     * screen is open. Mode 1 snaps to the target; otherwise zoomLevel eases toward it at rate 11
     * in and 8 out. Example: dt 0.016 from 0 gives 1 - exp(-0.176) ≈ 0.161, and smoothstep returns
     * 0.161² × 2.678 ≈ 0.069.
     */
    public static float zoom() {
        long n = System.nanoTime();
        float dt = zoomTime == 0 ? 0.016f : Math.min(0.1f, (n - zoomTime) / 1e9f);
        zoomTime = n;
        class_310 m = class_310.method_1551();
        boolean on = Mod.live("zoom") && zoomKey != null && zoomKey.method_1434() && m.field_1755 == null;
        float to = on ? 1f : 0f;
        if (Cfg.gi("zoom.mode", 0) == 1) zoomLevel = to;
        else zoomLevel += (to - zoomLevel) * (1f - (float) Math.exp(-dt * (on ? 11f : 8f)));
        // Without this snap the exponential approach would never reach exactly 0 or 1.
        if (Math.abs(to - zoomLevel) < 0.002f) zoomLevel = to;
        // smoothstep easing of the zoom progress
        return zoomLevel * zoomLevel * (3f - 2f * zoomLevel);
    }
    /**
     * Index i pairs with the message text c.m1 to c.m4 in the end-of-tick loop.
     */
    public static final class_304[] msgKeys = new class_304[4];
    static boolean hadScreen;
    static boolean setupPrompted;
    static boolean sprintWasOn;
    static boolean sprintDeferred;
    static boolean sprintToggled;
    static int sprintDelayTicks;
    static boolean hitboxLast;
    static boolean wasHurt;
    static class_1309 lastTarget;
    static long lastTargetTime;
    /**
     * Returns early when the key already matches v. Otherwise it keeps the key down if the option
     * that the start tick handler treats as toggle-sprint mode is set, so passing false cannot
     * release sprint in that mode.
     */
    static void setSprint(class_310 m, boolean v) {
        class_304 k = m.field_1690.field_1867;
        if (k.method_1434() == v) return;
        k.method_23481(m.field_1690.method_42450().method_41753() || v);
    }

    @Override
    public void onInitializeClient() {
        // Config must be loaded first, because every later step reads Cfg.
        Cfg.ld();
        ClientCommandRegistrationCallback.EVENT.register((d, r) ->
            d.register(ClientCommandManager.literal("azure")
                .then(ClientCommandManager.literal("link")
                    .then(ClientCommandManager.argument("code",
                        StringArgumentType.word()).executes(x -> {
                            Lic.link(StringArgumentType.getString(x, "code"));
                            ((FabricClientCommandSource) x.getSource()).sendFeedback(
                                class_2561.method_43470("linking your account to the website..."));
                            // wait up to 10 s for the link result, then report it on the client thread
                            new Thread(() -> {
                                // Lic.lk holding "..." means the link is still pending; 40 polls
                                // of 250 ms give the 10 s limit. After a timeout, whatever lk then
                                // holds is reported.
                                for (int i = 0; i < 40 && Lic.lk.equals("..."); i++) {
                                    try { Thread.sleep(250); } catch (InterruptedException e) {}
                                }
                                String t = Lic.lk;
                                // Feedback is sent through execute so it runs on the client
                                // thread, not on this worker thread.
                                class_310.method_1551().execute(() ->
                                    ((FabricClientCommandSource) x.getSource()).sendFeedback(
                                        class_2561.method_43470(t)));
                            }, "azure-link-msg").start();
                            return 1;
                        }))
                ).then(ClientCommandManager.literal("licence")
                .executes(x -> {
                ((FabricClientCommandSource) x.getSource()).sendFeedback(
                    class_2561.method_43470(Tier.lite() ? "this is Azure Lite, get Reborn on downloads.example"
                        : Lic.ok() ? "Reborn licence active"
                        : Lic.msg.isEmpty() ? "checking your licence..." : Lic.msg));
                Lic.last = 0; return 1; })))
        );
        Updater.backup();
        // Only a config that is not new gets fs set, so the setup screen opened at the end of each
        // tick appears just for first launches.
        if (!Cfg.first) Cfg.c.fs = true;
        Cfg.sv();
        Mods.init();
        Accent.ld();
        // first launch: seed the default theme
        if (Cfg.first) { Cfg.si("", 1); Accent.set(0x4AA8FF); Cfg.sv(); }
        // reapply a theme stored in the config
        if (Cfg.gi("", -1) >= 0) Accent.set(Cfg.gi("", 0x4AA8FF));
        // v4 migration: reset an unset or old purple theme to the default blue
        if (Cfg.c.ver < 4) {
            // Resets the colour only when no stored theme exists and the config is older than v3,
            // or the current colour is the old purple. Saving ver 4 makes this run once.
            if (Cfg.gi("", -1) < 0
                    && (Cfg.c.ver < 3 || Accent.get() == 0x8B5CF6))
                Accent.set(0x4AA8FF);
            Cfg.c.ver = 4; Cfg.sv();
        }
        // v5 migration: move a 100 ms delay to 80 ms
        if (Cfg.c.ver < 5) {
            // Only an exact 100 moves; any other custom value is kept.
            if (Cfg.c.ms == 100) Cfg.c.ms = 80;
            Cfg.c.ver = 5; Cfg.sv();
        }
        BundledPacks.reg();
        // A single category holds every binding registered below, including those from Freelook
        // and dalsavik.
        class_304.class_11900 cat = class_304.class_11900.method_74698(class_2960.method_60655("azure", "main"));
        key = KeyBindingHelper.registerKeyBinding(new class_304("key.azure.open", GLFW.GLFW_KEY_RIGHT_SHIFT, cat));
        Freelook.reg(cat);
        dalsavik.init(cat);
        // The four message keys and the zoom key share the same default key code,
        // class_3675.field_16237.
        for (int i = 0; i < 4; i++) msgKeys[i] = KeyBindingHelper.registerKeyBinding(new class_304("key.azure.msg" + (i + 1), class_3675.field_16237.method_1444(), cat));
        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304("key.azure.zoom", class_3675.field_16237.method_1444(), cat));

        // stop() can run twice, once on client stopping and again from the JVM shutdown hook.
        ClientLifecycleEvents.CLIENT_STOPPING.register(m -> ConfigSaver.stop());
        Runtime.getRuntime().addShutdownHook(new Thread(ConfigSaver::stop));

        ClientTickEvents.START_CLIENT_TICK.register(m -> {
            FireColor.tick();
            Styles.tick();
            LiveTextures.tick();
            AccountSkin.tick();
            // sw is auto-sprint mode (sprint.al defaults to 1); when it turns off, sprintWasOn
            // lets the key be released once rather than every tick.
            boolean on = Mod.live("sprint") && m.field_1724 != null;
            boolean sw = on && Cfg.gi("sprint.al", 1) == 1;
            if (sw) setSprint(m, true); else if (sprintWasOn) setSprint(m, false);
            sprintWasOn = sw;
            // toggle-sprint mode: restore the sprint state some ticks after death/respawn
            if (on && !sw && m.field_1690.method_42450().method_41753()) {
                // Death or the death screen restarts the delay. Once no screen is open, more than
                // 20 further ticks must pass before the recorded sprint state is restored. While
                // alive and not deferred, each tick records the current key state.
                boolean dd = !m.field_1724.method_5805() || m.field_1755 instanceof class_418;
                if (dd) { sprintDeferred = true; sprintDelayTicks = 0; }
                else if (sprintDeferred) {
                    if (m.field_1755 == null && ++sprintDelayTicks > 20) { sprintDeferred = false; if (sprintToggled) setSprint(m, true); }
                } else sprintToggled = m.field_1690.field_1867.method_1434();
            }

        });

        ClientTickEvents.END_CLIENT_TICK.register(m -> {
            // Runs once: the first tick where method_18506 returns null marks the client ready and
            // plays the done sound.
            if (!ready && m.method_18506() == null) { ready = true; Sounds.p("done"); }
            if (m.method_22683() != null) WindowIcon.set(m.method_22683().method_4490());
            Watchdog.tick();
            ConfigSaver.tick(m);
            if (!Tier.lite()) Updater.tick();
            // setupPrompted limits the setup screen to one showing per session, even if fs stays
            // false.
            if (!Cfg.c.fs && !setupPrompted && m.field_1755 instanceof AzTitle) {
                setupPrompted = true; m.method_1507(new AzSetup(m.field_1755, true));
            }
            Rpc.tick(m);
            Online.tick();
            Friends.tick();
            Sky.tick();
            Freelook.tick(m);
            TimeChanger.tick(m);
            FpsBoost.tick(false);
            if (Mod.live("spotify")) Spot.tick();
            if (Mod.live("lyrics")) Lyrics.tick();
            if (m.field_1724 != null) Lic.tick();
            RealRain.tick();
            JumpCircles.tick(m);
            Ambience.tick();
            // titleTicks starts at 0, so the title is set on the first tick with a window and
            // again every 40 ticks.
            if (m.method_22683() != null && (titleTicks++ % 40) == 0)
                GLFW.glfwSetWindowTitle(m.method_22683().method_4490(), "Azure Client");
            boolean hs2 = m.field_1755 != null;
            // Sounds play only on a change of screen state, after ready and while a player exists.
            if (hs2 != hadScreen && ready && m.field_1724 != null) Sounds.p(hs2 ? "open" : "close");
            hadScreen = hs2;
            while (key.method_1436()) if (m.field_1755 == null) m.method_1507(Gui.open(null));
            // notify the world renderer when the hitbox mod is toggled
            boolean hb = Mod.live("hitbox");
            // hitboxLast is updated only when the renderer exists, so a toggle made without one is
            // applied on a later tick.
            if (hb != hitboxLast && m.field_1769 != null) { hitboxLast = hb; m.field_1769.field_63067.method_74928(); }
            var c = Cfg.c;
            // The while loop drains every queued press, so two presses in one tick send the text
            // twice; a leading slash sends the rest as a command.
            for (int i = 0; i < 4; i++) while (msgKeys[i].method_1436()) {
                String t = new String[] { c.m1, c.m2, c.m3, c.m4 }[i];
                if (Mod.live("") && m.field_1724 != null && m.field_1755 == null && !t.isEmpty()) {
                    if (t.startsWith("/")) m.field_1724.field_3944.method_45730(t.substring(1));
                    else m.field_1724.field_3944.method_45729(t);
                }
            }
            if (m.field_1724 != null) {
                // The combo resets only on the first tick of being hurt, not on every tick that
                // field_6235 stays above zero.
                if (m.field_1724.field_6235 > 0 && !wasHurt) Hud.combo = 0;
                wasHurt = m.field_1724.field_6235 > 0;
            }
            // The kick of 5 set on a hit shrinks by 0.78 each tick and is cut to 0 after 16 ticks
            // (5 × 0.78^16 ≈ 0.094).
            Crosshair.xk *= 0.78f;
            if (Crosshair.xk < 0.1f) Crosshair.xk = 0;
            // HitSound: fire when the last attacked entity actually dies
            if (lastTarget != null) {
                // A target that has not died is dropped after 4000 ms without a new hit, so a
                // later death plays no kill sound.
                boolean dead = lastTarget.method_29504() || lastTarget.method_31481();
                if (dead) {
                    Sounds.p("kill");
                    // auto-text: the last attacked player died
                    if (lastTarget instanceof class_1657
                            && Mod.live("atext") && m.field_1724 != null) {
                        // The configured index is clamped to 0 to 4 so it cannot leave the array.
                        String t = new String[] { "gg", "", "good fight", "nice one", "" }
                            [Math.max(0, Math.min(4, Cfg.gi("atext.m", 0)))];
                        m.field_1724.field_3944.method_45729(t);
                    }
                    lastTarget = null;
                }
                else if (System.currentTimeMillis() - lastTargetTime > 4000) lastTarget = null;
            }
        });
        // HitSound + combo on our hits
        AttackEntityCallback.EVENT.register((p, wl, h, en, hr) -> {
            // Hit effects run only when wl.method_8608() is true; the callback returns the same
            // constant whatever branch is taken.
            if (wl.method_8608()) {
                Sounds.p("hit");
                Crosshair.xk = 5f;
                Hud.reach = p.method_5739(en);
                Hud.combo++;
                if (en instanceof class_1309 le) { lastTarget = le; lastTargetTime = System.currentTimeMillis(); }
            }
            return class_1269.field_5811;
        });
        // The ping runs on a daemon thread, so the 1.5 s sleep neither blocks the client thread
        // nor keeps the JVM alive at exit.
        ClientPlayConnectionEvents.DISCONNECT.register((hd, m) -> m.execute(() -> {
            // ping on a background thread after a 1.5 s delay
            Thread t = new Thread(() -> {
                try { Thread.sleep(1500); } catch (InterruptedException e) {}
                Online.ping();
            }, "azure-ping-leave");
            t.setDaemon(true); t.start();
        }));
        // On join, popups are cleared and the ping is sent at once, with no delay.
        ClientPlayConnectionEvents.JOIN.register((hd, s, m) -> { Sounds.p("join"); Pops.clear(); Online.ping(); });

        // The HUD layer is drawn after the vanilla chat element.
        HudElementRegistry.attachElementAfter(VanillaHudElements.CHAT, class_2960.method_60655("azure", ""), Hud::draw);

        // "Azure" button on the title screen
        ScreenEvents.AFTER_INIT.register((mc, s, w, h) -> {
            // The button is added only when Cfg.c.tag is set and the screen is a class_442. It
            // sits at 6,6 with a size of 92×20 and opens Gui with that screen as parent.
            if (!Cfg.c.tag || !(s instanceof class_442)) return;
            Screens.getButtons(s).add(class_4185
                .method_46430(class_2561.method_43470("Azure"), b -> mc.method_1507(Gui.open(s)))
                .method_46434(6, 6, 92, 20).method_46431());
        });
    }
}

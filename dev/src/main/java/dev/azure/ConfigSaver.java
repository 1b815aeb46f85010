/*
 * tick counts its calls and, on each one, first runs one-time setting migrations; each migration
 * is guarded by a Cfg flag that it sets and saves, so it runs only once. It does deferred startup
 * work on the first call where mc.method_18506() is null. Every tenth call runs step with a slot
 * cycling through 0..19: slot 0 writes Cfg when its json changed, and slots 1..19 each check one
 * SAVERS entry, so each config is checked once every 200 calls. stop writes everything at once.
 */
package dev.azure;

import com.google.gson.Gson;

import dev.snippet.cfg;
import dev.lorlenor.Accent;

import hits.fire.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class ConfigSaver {
    /**
     * Counts tick calls; every tenth one advances the save slot.
     */
    static int tickCount;
    /**
     * Json of Cfg as last written; slot 0 compares against it to skip unchanged writes.
     */
    static String lastJson;
    static boolean initialized;

    // translation key prefixes of the keybinds that belong to this mod's features
    static final String[] KEY_PREFIXES = {
        "key.azure.",
        "key.blurreborn",
        "key.frametrim",
        "key.glowlib",
        "key.hitcolor",
        "key.hitglow",
        "key.itemsopacity",
        "key.klfx",
        "key.nobounce",
        "key.noeb",
        "key.ogfog",
        "key.oldpotions",
        "key.dalsavik",
        "key.talranor",
        "key.evleno",
        "key.tuffglint",
        "key.totemparticleglow",
        "key.anchorglow",
        "key.pribelio",
        "key.xpglow"
    };

    /**
     * key.azure.open is excluded before the prefix loop, because it would otherwise match
     * "key.azure." and be unbound.
     */
    static boolean mine(String name) {
        if (name.equals("key.azure.open")) return false;
        for (String p : KEY_PREFIXES) if (name.startsWith(p)) return true;
        return false;
    }

    public static void tick(class_310 mc) {
        if (mc.field_1690 == null) return;
        if (lastJson == null) lastJson = Cfg.js();

        // one-time: unbind this mod's keybinds (all but key.azure.open)
        if (Cfg.gi("kbreset", 0) == 0) {
            for (class_304 kb : mc.field_1690.field_1839)
                if (mine(kb.method_1431()))
                    kb.method_1422(class_3675.field_16237);
            // The flag is stored only after the rebinding and both saves, so the reset repeats on
            // a later tick if anything before Cfg.si throws.
            class_304.method_1426();
            mc.field_1690.method_1640();
            Cfg.si("kbreset", 1);
            Cfg.sv();
        }

        // one-time: switch off enabled category 4 mods and the listed ids, clear tpgl's pc flag
        if (Cfg.gi("fx108", 0) == 0) {
            Set<String> fx = Set.of("nopd","nosd","wcrys","wanch");
            for (Mod m : Mod.ALL) {
                try {
                    // Throwables from a mod's getter or setter are swallowed so one mod cannot
                    // stop the rest; the flag is set afterwards regardless.
                    if ((m.ct == 4 || fx.contains(m.id)) && m.on.getAsBoolean())
                        m.set.accept(false);
                } catch (Throwable ignored) {}
            }
            dev.zalvinex.Cfg.c.pc = false;
            dev.zalvinex.Cfg.sv();
            Cfg.si("fx108", 1);
            Cfg.sv();
        }
        // one-time: Mods.tgSet(false)
        if (Cfg.gi("tg0", 0) == 0) {
            Mods.tgSet(false);
            Cfg.si("tg0", 1);
            Cfg.sv();
        }

        // initialized limits this to the first call where mc.method_18506() returns null.
        if (!initialized && mc.method_18506() == null) {
            initialized = true;
            BundledPacks.sync();
            Mods.init();
            Icons.loadNames();
        }

        // tickCount 10 runs slot 1, 190 runs slot 19, and 200 runs slot 0.
        if (++tickCount % 10 != 0) return;
        step((tickCount / 10) % 20);
    }

    static final Gson gson = new Gson();
    static final Map<Class<?>, String> SNAP = new HashMap<>();

    // only write when this class's static config actually changed
    static void saveIfChanged(Class<?> c, String static_f, Runnable save, boolean force) {
        // If reflection or serialization fails, js stays empty and the save runs on every check; a
        // class with no snapshot yet also saves on its first check.
        String js = "";
        try {
            Field f = c.getDeclaredField(static_f);
            f.setAccessible(true);
            js = gson.toJson(f.get(null));
        } catch (Throwable t) {}
        if (force || js.isEmpty() || !js.equals(SNAP.get(c))) {
            SNAP.put(c, js);
            save.run();
        }
    }

    static void all() { all(false); }

    static void step(int slot) {
        if (slot == 0) {
            // slot 0: store the accent color and write Cfg when its json changed
            Cfg.si("acc", Accent.get() & 0xFFFFFF);
            String json = Cfg.js();
            if (!json.equals(lastJson)) {
                lastJson = json;
                Cfg.sv();
            }
        } else {
            Object[] s = SAVERS[slot - 1];
            saveIfChanged((Class<?>) s[0], (String) s[1], (Runnable) s[2], false);
        }
    }

    // config class, its static field snapshotted for changes, and its save method
    static final Object[][] SAVERS = {
        {dev.angl.Cfg.class, "c", (Runnable) dev.angl.Cfg::sv},
        {dev.beldevan.Cfg.class, "c", (Runnable) dev.beldevan.Cfg::sv},
        {dev.pribelio.Cfg.class, "c", (Runnable) dev.pribelio.Cfg::sv},
        {dev.bridelor.Cfg.class, "c", (Runnable) dev.bridelor.Cfg::save},
        {dev.sylavo.Cfg.class, "c", (Runnable) dev.sylavo.Cfg::sv},
        {dev.galsaria.Cfg.class, "c", (Runnable) dev.galsaria.Cfg::sv},
        {dev.renrevia.Cfg.class, "c", (Runnable) dev.renrevia.Cfg::sv},
        {dev.itop.Cfg.class, "c", (Runnable) dev.itop.Cfg::sv},
        {dev.soundfx.Cfg.class, "c", (Runnable) dev.soundfx.Cfg::sv},
        {dev.meldato.Cfg.class, "c", (Runnable) dev.meldato.Cfg::sv},
        {dev.bradalio.Cfg.class, "c", (Runnable) dev.bradalio.Cfg::sv},
        {dev.fog.Cfg.class, "c", (Runnable) dev.fog.Cfg::sv},
        {dev.oldp.Cfg.class, "c", (Runnable) dev.oldp.Cfg::sv},
        {dev.evleno.Cfg.class, "c", (Runnable) dev.evleno.Cfg::sv},
        {dev.fennenex.Cfg.class, "c", (Runnable) dev.fennenex.Cfg::sv},
        {dev.zalvinex.Cfg.class, "c", (Runnable) dev.zalvinex.Cfg::sv},
        {dev.glow.Cfg.class, "c", (Runnable) dev.glow.Cfg::sv},
        {cfg.class, "c", (Runnable) cfg::sv},
        {Config.class, "now", (Runnable) Config::save},
    };

    static void all(boolean force) {
        // With force true, every entry is written and its snapshot refreshed, whether or not it
        // changed.
        for (Object[] s : SAVERS) saveIfChanged((Class<?>) s[0], (String) s[1], (Runnable) s[2], force);
    }

    // forced flush: writes everything regardless of slot cadence
    public static void stop() {
        Cfg.sv();
        all(true);
    }
}

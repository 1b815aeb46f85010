package dev.glib;

import net.fabricmc.loader.api.FabricLoader;

/** A supported glow mod: its flat config fields + its Panel entry point. */
public final class GlowMod {
    public final String id, nm, pk, cls;
    /** The package that holds the mod's Cfg: pk, unless the mod keeps its config elsewhere. */
    String cf;

    public GlowMod(String id, String nm, String pk) {
        this.id = id;
        this.nm = nm;
        this.pk = pk;
        // Expected to name a class with a public constructor taking the parent screen; Gui creates
        // it by reflection.
        this.cls = pk + ".ui.Panel";
        this.cf = pk;
    }

    GlowMod(String id, String nm, String pk, String cf) {
        this(id, nm, pk);
        this.cf = cf;
    }

    /** Every glow mod this menu knows about. */
    public static final GlowMod[] ALL = {
            new GlowMod("hitglow", "Hit Glow", "dev.renrevia"),
            new GlowMod("xpglow", "XP Glow", "dev.quanotor", "dev.glow"),
            new GlowMod("pribelio", "Crystal Glow", "dev.evlevan", "dev.pribelio"),
            new GlowMod("anchorglow", "Anchor Glow", "dev.angl"),
            new GlowMod("totemparticleglow", "Totem Particle Glow", "dev.tortenex", "dev.zalvinex"),
    };

    public boolean has() { return FabricLoader.getInstance().isModLoaded(id); }

    Object config() {
        // The config is the static field c of cf + ".Cfg". Any failure, including the mod not
        // being present, gives null.
        try { return Class.forName(cf + ".Cfg").getField("c").get(null); }
        catch (Throwable t) { return null; }
    }

    public int get(String field, int fallback) {
        // fallback covers a missing config, a missing field or a field that is not an int.
        try { Object c = config(); return c == null ? fallback : c.getClass().getField(field).getInt(c); }
        catch (Throwable t) { return fallback; }
    }

    public boolean on() {
        try { Object c = config(); return c != null && c.getClass().getField("on").getBoolean(c); }
        catch (Throwable t) { return false; }
    }

    public void setOn(boolean value) {
        try {
            Object c = config();
            // With no config this throws, and the catch turns it into a silent no-op.
            c.getClass().getField("on").setBoolean(c, value);
        } catch (Throwable ignored) {}
    }

    public void put(String field, int value) {
        try {
            Object c = config();
            if (c == null) return;
            c.getClass().getField(field).setInt(c, value); // live state
            // A failure writing "core" does not undo the live write above.
            try { // the "core" config follows if present
                Object core = c.getClass().getField("core").get(c);
                if (core != null) core.getClass().getField(field).setInt(core, value);
            } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}
    }

    public void save() {
        // Calls the static sv() on the mod's Cfg class; failures are ignored.
        try { Class.forName(cf + ".Cfg").getMethod("sv").invoke(null); }
        catch (Throwable ignored) {}
    }

    public void clock(long time) {
        // Gui passes System.nanoTime(), the same value to every mod, so their animations share one
        // start time.
        try { Class.forName(cf + ".Cfg").getField("T0").setLong(null, time); }
        catch (Throwable ignored) {}
    }
}

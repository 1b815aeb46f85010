/*
 * Registers toggleable entries in ALL, which keeps registration order, and in byId, where a
 * repeated id keeps the last entry. The factories add, own and ext build entries; chained setters
 * mark them or add settings rows keyed by the entry's id. put gates enabling through off, a
 * one-time PvP confirmation and group exclusivity, while live combines lookup, off and the enabled
 * check.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_310;

public class Mod {
    public static final List<Mod> ALL = new ArrayList<>();
    static final HashMap<String, Mod> byId = new HashMap<>();
    /**
     * Indexed by ct, so 0 is PvP and 4 is the category ext always uses.
     */
    public static final String[] CT = {"PvP", "HUD", "Visuals", "Player", "Dravik"};

    public final String id;
    public final String nm;
    public final String ds;
    public final int ct;
    public final String ic;
    public final List<Rows.R> st = new ArrayList<>();

    public final BooleanSupplier on;
    public final Consumer<Boolean> set;

    public final Runnable go;

    public boolean wy;
    public boolean adm;
    public boolean hid;
    public boolean pd;

    public String grp;

    Mod(String id, String name, String description, int category, String icon, BooleanSupplier enabledCheck, Consumer<Boolean> set, Runnable action) {
        this.id = id;
        this.nm = name;
        this.ds = description;
        this.ct = category;
        this.ic = icon;
        this.on = enabledCheck;
        this.set = set;
        this.go = action;
    }

    public static Mod add(String id, String name, String description, int category, String icon, BooleanSupplier enabledCheck, Consumer<Boolean> set) {
        Mod mod = new Mod(id, name, description, category, icon, enabledCheck, set, null);
        ALL.add(mod);
        byId.put(id, mod);
        return mod;
    }

    public static Mod own(String id, String name, String description, int category, String icon) {
        String key = id + ".on";
        // The enabled flag uses key id plus ".on", e.g. "x.on", with default 1 when Cfg.DEFAULT_ON
        // contains the id.
        boolean defaultOn = Cfg.DEFAULT_ON.contains(id);
        return add(id, name, description, category, icon,
                () -> Cfg.gi(key, defaultOn ? 1 : 0) == 1,
                v -> Cfg.si(key, v ? 1 : 0));
    }

    public static Mod ext(String id, String name, String description, String icon, Runnable action) {
        // External entries always report disabled, ignore set, and carry their behavior in go.
        Mod mod = new Mod(id, name, description, 4, icon, () -> false, v -> {}, action);
        ALL.add(mod);
        byId.put(id, mod);
        return mod;
    }

    public Mod g(String x) {
        grp = x;
        return this;
    }

    public void put(boolean v) {
        // Enabling a gated entry returns silently; disabling always proceeds.
        if (v && off())
            return;
        // PvP mods ask for confirmation once before the first enable
        if (v && ct == 0 && Cfg.gi("pvpok", 0) == 0) {
            class_310 client = class_310.method_1551();
            // The callback sets pvpok to 1 and re-enters put(true), so set runs only after
            // confirmation and later enables skip the prompt.
            client.method_1507(new AzWarn(client.field_1755, nm, () -> {
                Cfg.si("pvpok", 1);
                put(true);
            }));
            return;
        }
        set.accept(v);
        // only one mod of a group may be enabled at a time
        if (v && grp != null) {
            // Others are switched off through set directly, bypassing put's checks.
            for (Mod other : ALL) {
                if (other != this && grp.equals(other.grp) && other.on.getAsBoolean())
                    other.set.accept(false);
            }
        }
    }

    public Mod adm() {
        adm = true;
        return this;
    }

    public Mod hid() {
        hid = true;
        return this;
    }

    public Mod pd() {
        pd = true;
        return this;
    }

    public boolean off() {
        // True when adm is set and Zx.q() is false, or pd is set and Tier.paid() is false.
        return (adm && !Zx.q()) || (pd && !Tier.paid());
    }

    public boolean vis() {
        // && binds tighter than ||, so adm or hid entries show only when Zx.q() is true, and pd
        // entries hide whenever Tier.lite() is true.
        return (!adm && !hid || Zx.q()) && (!pd || !Tier.lite());
    }

    public Mod wy() {
        wy = true;
        return this;
    }

    public Mod a(Rows.R r) {
        st.add(r);
        return this;
    }

    public Mod tg(String label, String key, boolean defaultValue) {
        // Keys join id, a dot and key, e.g. "x.y"; booleans are kept as 1 or 0.
        return a(Rows.tg(label,
                () -> Cfg.gi(id + "." + key, defaultValue ? 1 : 0) == 1,
                v -> Cfg.si(id + "." + key, v ? 1 : 0)));
    }

    public Mod sl(String label, String key, int defaultValue, int min, int max, String suffix) {
        return a(Rows.sl(label,
                () -> Cfg.gi(id + "." + key, defaultValue),
                v -> Cfg.si(id + "." + key, v), min, max, suffix));
    }

    public Mod ch(String label, String key, int defaultIndex, String... options) {
        return a(new Rows.Ch(label, options,
                () -> Cfg.gi(id + "." + key, defaultIndex),
                v -> Cfg.si(id + "." + key, v)));
    }

    public Mod cl(String label, String key, int defaultValue) {
        return a(new Rows.Cl(label,
                () -> Cfg.gi(id + "." + key, defaultValue),
                v -> Cfg.si(id + "." + key, v & 0xFFFFFF)));
    }

    public int i(String key, int defaultValue) {
        return Cfg.gi(id + "." + key, defaultValue);
    }

    public static boolean live(String id) {
        Mod mod = get(id);
        // An unknown id, a gated entry or a disabled one gives false.
        return mod != null && !mod.off() && mod.on.getAsBoolean();
    }

    public static Mod get(String id) {
        return byId.get(id);
    }
}

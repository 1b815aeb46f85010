/*
 * Decides which sounds to mute. tick() rebuilds the shared volatile state from Cfg on each call:
 * the set of muted ids, the crys and anch flags, and the end crystal positions. mute() reads that
 * state, probably from another thread, and checks each sound in three ways. First it looks the
 * sound up by id. Then, only for the explosion sound, it checks how close the sound is to a
 * recorded crystal. Last it checks which block is at the sound's position.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;

/**
 * The "nosnd" module: mutes the sound groups switched on under nosnd.<key>, the sounds named in
 * Cfg's nsx list, and explosions of end crystals (nosnd.crys) or respawn anchors (nosnd.anch).
 */
public class NoSounds {

    /** Sound groups: config key, label, then the sounds of the group. */
    public static final String[][] G = {
        {"totem", "Totem pops", "item.totem.use"},
        {"hurt", "Getting hurt", "entity.player.hurt", "entity.player.hurt_on_fire", "entity.player.hurt_sweet_berry_bush"},
        {"hits", "Attack sounds", "entity.player.attack.crit", "entity.player.attack.knockback", "entity.player.attack.nodamage",
                "entity.player.attack.strong", "entity.player.attack.sweep", "entity.player.attack.weak"},
        {"eat", "Eating and drinking", "entity.generic.eat", "entity.generic.drink", "entity.player.burp"},
        {"xp", "Experience", "entity.experience_orb.pickup", "entity.player.levelup"},
        {"pearl", "Ender pearls", "entity.ender_pearl.throw", "entity.player.teleport"},
        {"shield", "Shields", "item.shield.block", "item.shield.break"},
        {"armor", "Putting on armor", "item.armor.equip_generic", "item.armor.equip_leather", "item.armor.equip_chain",
                "item.armor.equip_iron", "item.armor.equip_gold", "item.armor.equip_diamond", "item.armor.equip_netherite",
                "item.armor.equip_turtle", "item.armor.equip_elytra"},
        {"anvil", "Anvils", "block.anvil.land", "block.anvil.place", "block.anvil.use"},
        {"glass", "Breaking glass", "block.glass.break"},
        {"bow", "Bows and arrows", "entity.arrow.shoot", "entity.arrow.hit", "entity.arrow.hit_player"},
        {"rain", "Rain", "weather.rain", "weather.rain.above"},
        {"thunder", "Thunder", "entity.lightning_bolt.thunder", "entity.lightning_bolt.impact"},
        {"itembreak", "Tools breaking", "entity.item.break"},
    };

    /**
     * Compared with the path only, and only when the namespace is minecraft.
     */
    static final String EXPLODE = "entity.generic.explode";

    static volatile boolean on;
    static volatile boolean crys, anch;
    /** Muted sounds, by full id and by path. */
    static volatile Set<String> ids = Set.of();
    /** Positions of the end crystals seen this tick and the one before. */
    static volatile List<double[]> crystals = List.of();
    /**
     * Read and written only by tick(), so unlike the fields above it is not volatile.
     */
    static List<double[]> prev = List.of();

    public static void tick(class_310 m) {
        on = Mod.live("nosnd");
        // When off, ids and crystals keep their old values, but mute() returns early on the same
        // flag.
        if (!on) return;
        Set<String> s = new HashSet<>();
        for (String[] g : G)
            if (Cfg.gi("nosnd." + g[0], 0) == 1)
                for (int i = 2; i < g.length; i++) s.add(g[i]);
        if (Cfg.c.nsx != null)
            for (String x : Cfg.c.nsx.split(",")) {
                String t = x.trim();
                if (!t.isEmpty()) s.add(t.startsWith("minecraft:") ? t.substring(10) : t);
            }
        // A new set is built and then assigned in one step, so mute() never reads a set that is
        // still being filled.
        ids = s;
        crys = Cfg.gi("nosnd.crys", 0) == 1;
        anch = Cfg.gi("nosnd.anch", 0) == 1;
        List<double[]> now = new ArrayList<>();
        // With crys off, now stays empty, so after one more tick prev is empty too and crystals
        // holds no positions.
        if (crys && m.field_1687 != null)
            for (class_1297 e : m.field_1687.method_18112())
                if (e instanceof class_1511) now.add(new double[] { e.method_23317(), e.method_23318(), e.method_23321() });
        // Positions from the last tick are added, so a crystal that has just disappeared can still
        // be matched to its explosion sound.
        List<double[]> both = new ArrayList<>(now);
        both.addAll(prev);
        prev = now;
        crystals = both;
    }

    /** Whether this sound is to be muted. */
    public static boolean mute(class_1113 s) {
        if (!on) return false;
        String full = s.method_4775().toString();
        String path = s.method_4775().method_12832();
        boolean mc = s.method_4775().method_12836().equals("minecraft");
        // A full id matches for any namespace. A bare path matches only for minecraft sounds.
        if (ids.contains(full) || (mc && ids.contains(path))) return true;
        if (!mc || !path.equals(EXPLODE)) return false;
        double x = s.method_4784(), y = s.method_4779(), z = s.method_4778();
        if (crys)
            for (double[] c : crystals) {
                double dx = c[0] - x, dy = c[1] - y, dz = c[2] - z;
                // Squared distance below 4 means within 2 blocks. For example, an offset of
                // (1,1,1) gives 3, so the sound is muted.
                if (dx * dx + dy * dy + dz * dz < 4.0) return true;
            }
        if (anch) {
            class_310 m = class_310.method_1551();
            // Uses the live world to test the block at the sound's position, because ids and
            // crystals hold nothing about blocks.
            if (m.field_1687 != null
                    && m.field_1687.method_8320(class_2338.method_49637(x, y, z)).method_27852(class_2246.field_23152)) return true;
        }
        return false;
    }
}

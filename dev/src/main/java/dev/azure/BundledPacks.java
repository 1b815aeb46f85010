/*
 * Maps the mod's bundled resource packs to numbered menu choices and switches them in the client's
 * pack repository. Each category in CI has one pack per colour in CL, or per level in FI for the
 * last category, with ids of the form category_option; choice 0 is off and choice i selects the
 * i-th pack. get reads the current choice, while put, set, all and pk rebuild the selected-id
 * list, hand it to method_14447 and pass the repository to the client options through
 * method_49598. reg registers the two builtin packs, and sync matches the inventory pack to the
 * "cinv" feature.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3283;

public class BundledPacks {

    /**
     * Category ids, with CN holding the display names in the same order; "fire" must stay last
     * because the last index is the one that uses FI.
     */
    public static final String[] CI = {
            "crystal", "anchor", "stone", "deepslate", "snow", "glowstone", "obsidian",
            "sword", "pickaxe", "totem", "pearl", "cobweb", "gap",
            "darmor", "narmor", "iarmor", "axe", "mace", "hotbar", "inventory", "fire"
    };
    public static final String[] CN = {
            "End crystal", "Respawn anchor", "Stone", "Deepslate", "Snow", "Glowstone", "Obsidian",
            "Sword", "Pickaxe", "Totem", "Ender pearl", "Cobweb", "Golden apple",
            "Diamond armor", "Netherite armor", "Iron armor", "Axe", "Mace", "Hotbar", "Inventory", "Fire"
    };
    public static final String[] CL = {"purple", "blue", "pink", "green", "red", "ice", "black", "white"};
    // The last category uses these levels instead of colors.
    public static final String[] FI = {"low", "ultralow", "none"};

    /**
     * Index 0 is "Off" and index i+1 names option i, matching the values get returns and put
     * accepts; the fire category yields Off, Low, Ultra low, None.
     */
    public static String[] opts(int category) {
        String[] source = category == CI.length - 1 ? FI : CL;
        String[] options = new String[source.length + 1];
        options[0] = "Off";
        for (int i = 0; i < source.length; i++) options[i + 1] = toDisplayName(source[i]);
        return options;
    }

    static String toDisplayName(String name) {
        // Capitalizes the first letter, with "ultralow" special-cased to two words.
        return name.equals("ultralow") ? "Ultra low" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Builds category_option names: category 0 gives "crystal_purple" through "crystal_white".
     */
    static String[] packIds(int category) {
        String[] source = category == CI.length - 1 ? FI : CL;
        String[] ids = new String[source.length];
        for (int i = 0; i < source.length; i++) ids[i] = CI[category] + "_" + source[i];
        return ids;
    }

    public static void reg() {
        ModContainer modContainer = FabricLoader.getInstance().getModContainer("azure").get();
        // The inventory pack is registered with normal activation; the interface theme pack is
        // enabled by default.
        ResourceLoader.registerBuiltinPack(class_2960.method_60655("azure", "azure_inv"), modContainer, class_2561.method_43470("Azure inventory"), PackActivationType.NORMAL);
        ResourceLoader.registerBuiltinPack(class_2960.method_60655("azure", "azure_ui"), modContainer, class_2561.method_43470("Azure interface theme"), PackActivationType.DEFAULT_ENABLED);
    }

    // Looks up the repository id of a bundled pack by its short name.
    static String findPackId(class_3283 packSource, String name) {
        // The strict pass needs an id containing "azure" that ends in "/name" or equals
        // "azure:name". Only if none matches does the second pass accept any "azure" id that
        // merely ends in name; otherwise null.
        for (String s : packSource.method_29206()) {
            if ((s.contains("azure") && s.endsWith("/" + name)) || s.equals("azure:" + name)) return s;
        }
        for (String s : packSource.method_29206()) {
            if (s.contains("azure") && s.endsWith(name)) return s;
        }
        return null;
    }

    /**
     * Checks options in order and returns the first selected one as i+1, or 0 when none is
     * selected or found.
     */
    public static int get(int category) {
        class_3283 packSource = class_310.method_1551().method_1520();
        String[] ids = packIds(category);
        for (int i = 0; i < ids.length; i++) {
            String packId = findPackId(packSource, ids[i]);
            if (packId != null && packSource.method_29210().contains(packId)) return i + 1;
        }
        return 0;
    }

    public static void put(int category, int value) {
        class_310 client = class_310.method_1551();
        class_3283 packSource = client.method_1520();
        // method_14445 runs before any lookup, so both the pack ids and the current selection are
        // read after that call.
        packSource.method_14445();
        String[] ids = packIds(category);
        List<String> list = new ArrayList<>(packSource.method_29210());
        // Every pack of the category is removed first, so at most one option stays selected; the
        // chosen one is then appended at the end.
        for (String o : ids) {
            String packId = findPackId(packSource, o);
            if (packId != null) list.remove(packId);
        }
        if (value > 0) {
            String packId = findPackId(packSource, ids[value - 1]);
            // If the chosen pack cannot be found, this returns before anything is written, leaving
            // the category's packs as they were.
            if (packId == null) return;
            list.add(packId);
        }
        packSource.method_14447(list);
        client.field_1690.method_49598(packSource);
    }

    public static void set(int[] values) {
        class_310 client = class_310.method_1551();
        class_3283 packSource = client.method_1520();
        packSource.method_14445();
        List<String> list = new ArrayList<>(packSource.method_29210());
        // Clears the packs of every category, then re-adds one pack per category from values; a
        // value of 0, one out of range, or a missing array entry leaves that category off.
        for (int c = 0; c < CI.length; c++) {
            for (String o : packIds(c)) {
                String packId = findPackId(packSource, o);
                if (packId != null) list.remove(packId);
            }
        }
        for (int c = 0; c < CI.length && c < values.length; c++) {
            String[] ids = packIds(c);
            if (values[c] > 0 && values[c] <= ids.length) {
                String packId = findPackId(packSource, ids[values[c] - 1]);
                if (packId != null) list.add(packId);
            }
        }
        packSource.method_14447(list);
        client.field_1690.method_49598(packSource);
    }

    public static void all(int value) {
        class_310 client = class_310.method_1551();
        class_3283 packSource = client.method_1520();
        packSource.method_14445();
        List<String> list = new ArrayList<>(packSource.method_29210());
        for (int c = 0; c < CI.length; c++) {
            for (String o : packIds(c)) {
                String packId = findPackId(packSource, o);
                if (packId != null) list.remove(packId);
            }
        }
        if (value > 0) {
            // The loop stops before the last category because value indexes the colour list, so
            // fire levels are not chosen here and stay off.
            for (int c = 0; c < CI.length - 1; c++) {
                String packId = findPackId(packSource, packIds(c)[value - 1]);
                if (packId != null) list.add(packId);
            }
        }
        packSource.method_14447(list);
        client.field_1690.method_49598(packSource);
    }

    public static void pk(String name, boolean enabled) {
        class_310 client = class_310.method_1551();
        class_3283 packSource = client.method_1520();
        packSource.method_14445();
        String packId = findPackId(packSource, name);
        if (packId == null) return;
        List<String> list = new ArrayList<>(packSource.method_29210());
        // Removing before adding means that enabling an already selected pack moves it to the end
        // of the list.
        list.remove(packId);
        if (enabled) list.add(packId);
        packSource.method_14447(list);
        client.field_1690.method_49598(packSource);
    }

    public static void sync() {
        class_310 client = class_310.method_1551();
        class_3283 packSource = client.method_1520();
        String packId = findPackId(packSource, "azure_inv");
        if (packId == null) return;
        boolean selected = packSource.method_29210().contains(packId);
        // pk is called only when the selection differs from Mod.live("cinv"), so a matching state
        // causes no write.
        if (selected != Mod.live("cinv")) {
            pk("azure_inv", Mod.live("cinv"));
        }
    }

}

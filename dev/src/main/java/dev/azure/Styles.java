/*
 * Builds a resource pack folder named azure_styles from a choice string per entry, and keeps
 * preview and live textures in step with it. Each C entry lists texture paths with fallback names;
 * a choice starting "t:" or "c:" tints the current texture, "p:" takes it from a user pack, "l:"
 * from StylesLibrary, and "s:" picks a downloaded sky. sel loads the choices lazily from
 * styles.json, and the setters save and then call apply, which writes a new tree on a background
 * thread and swaps and enables it on the game thread. busy and again let only one build run at a
 * time, with one more pass when a request arrives during a build. tick polls for pack list
 * changes, reload ends and the cobweb and fire filter settings.
 */
package dev.azure;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_6861;
import net.minecraft.class_7367;

// Texture styles: builds the azure_styles resource pack from the looks picked per entry.
public class Styles {
	/**
	 * One selectable entry. Each row of t is a list of alternative paths: index 0 is the path
	 * written into the pack, and the others are names tried when reading from user packs. lib
	 * names the StylesLibrary folder, which armor pieces share with their set through grp.
	 */
	public static class C {
		public final String id, nm, ic;
		public final String[][] t;
		/**
		 * Block model names: their json is copied from the game and scanned by extraTextures for
		 * further texture paths.
		 */
		String[] models = new String[0];
		/**
		 * Preview crop as x, y, width and height in units of a 64-pixel-wide texture; prv scales
		 * it by the real width.
		 */
		int[] crop;
		public String lib, grp;
		/**
		 * Region x, y, width and height of the 64-wide armor layer this piece paints; null for
		 * leggings, which keep their own layer file.
		 */
		int[] armorRegion;
		String layerFile;
		public boolean own;
		C(String id, String nm, String ic, String[]... t) {
			this.id = id; this.nm = nm; this.ic = ic;
			this.t = t; lib = id; }
		C setArmorGroup(String g, String wf, int... rg) {
			// With no region numbers armorRegion becomes null, so the layer merge in apply skips
			// the piece.
			grp = g; lib = g; layerFile = wf; armorRegion = rg.length == 0 ? null : rg; return this; }
		C withCrop(int x, int y, int w, int h) {
			crop = new int[]{ x, y, w, h }; return this; }

		C withModels(String... m) { models = m; return this; }
	}

	/**
	 * list shows the entries in this order. The "sky" entry has no texture rows, so paths gives it
	 * nothing to write and scan never matches it; its "s:" choice is handled by writeSkyPack.
	 */
	public static final C[] CS = {
		new C("crystal", "End Crystal", "item/end_crystal.png",
				new String[]{ "entity/end_crystal/end_crystal.png", "entity/endercrystal/endercrystal.png" },
				new String[]{ "item/end_crystal.png", "items/end_crystal.png" }),
		new C("anchor", "Respawn Anchor", "block/respawn_anchor_side4.png",
				new String[]{ "block/respawn_anchor_side0.png" }, new String[]{ "block/respawn_anchor_side1.png" },
				new String[]{ "block/respawn_anchor_side2.png" }, new String[]{ "block/respawn_anchor_side3.png" },
				new String[]{ "block/respawn_anchor_side4.png" }, new String[]{ "block/respawn_anchor_top.png" },
				new String[]{ "block/respawn_anchor_top_off.png" }, new String[]{ "block/respawn_anchor_bottom.png" }),
		new C("glowstone", "Glowstone", "block/glowstone.png",
				new String[][]{{ "block/glowstone.png", "blocks/glowstone.png" }}),
		new C("totem", "Totem", "item/totem_of_undying.png",
				new String[][]{{ "item/totem_of_undying.png", "items/totem_of_undying.png", "items/totem.png" }}),
		new C("obsidian", "Obsidian", "block/obsidian.png",
				new String[][]{{ "block/obsidian.png", "blocks/obsidian.png" }}),
		new C("pearl", "Ender Pearl", "item/ender_pearl.png",
				new String[][]{{ "item/ender_pearl.png", "items/ender_pearl.png" }}),
		new C("gapple", "Golden Apple", "item/golden_apple.png",
				new String[][]{{ "item/golden_apple.png", "items/apple_golden.png", "items/golden_apple.png" }}),
		new C("sword", "Netherite Sword", "item/netherite_sword.png",
				new String[][]{{ "item/netherite_sword.png", "items/netherite_sword.png" }}),
		new C("pick", "Netherite Pickaxe", "item/netherite_pickaxe.png",
				new String[][]{{ "item/netherite_pickaxe.png", "items/netherite_pickaxe.png" }}),
		new C("fire", "Fire", "block/fire_0.png",
				new String[]{ "block/fire_0.png", "blocks/fire_layer_0.png" }, new String[]{ "block/fire_1.png", "blocks/fire_layer_1.png" })
				.withModels("fire_floor0", "fire_floor1", "fire_side0", "fire_side1", "fire_side_alt0",
						"fire_side_alt1", "fire_up0", "fire_up1", "fire_up_alt0", "fire_up_alt1"),
		new C("cobweb", "Cobweb", "block/cobweb.png",
				new String[][]{{ "block/cobweb.png", "blocks/web.png" }}),
		new C("glint", "Enchant Glint", "misc/enchanted_glint_item.png",
				new String[]{ "misc/enchanted_glint_item.png", "misc/enchanted_item_glint.png" },
				new String[]{ "misc/enchanted_glint_armor.png", "misc/enchanted_item_glint.png" }),
		new C("stone", "Stone", "block/stone.png",
				new String[][]{{ "block/stone.png", "blocks/stone.png" }}),
		new C("deepslate", "Deepslate", "block/deepslate.png",
				new String[]{ "block/deepslate.png" }, new String[]{ "block/deepslate_top.png" }),
		new C("snow", "Snow", "block/snow.png",
				new String[][]{{ "block/snow.png", "blocks/snow.png" }}),
		new C("shield", "Shield", "entity/shield_base_nopattern.png",
				new String[]{ "entity/shield_base_nopattern.png" },
				new String[]{ "entity/shield/base.png", "entity/shield_base.png" }).withCrop(1, 6, 12, 12),
		new C("bow", "Bow", "item/bow.png",
				new String[]{ "item/bow.png", "items/bow_standby.png" }, new String[]{ "item/bow_pulling_0.png", "items/bow_pulling_0.png" },
				new String[]{ "item/bow_pulling_1.png", "items/bow_pulling_1.png" }, new String[]{ "item/bow_pulling_2.png", "items/bow_pulling_2.png" }),
		new C("crossbow", "Crossbow", "item/crossbow_standby.png",
				new String[]{ "item/crossbow_standby.png" }, new String[]{ "item/crossbow_pulling_0.png" },
				new String[]{ "item/crossbow_pulling_1.png" }, new String[]{ "item/crossbow_pulling_2.png" },
				new String[]{ "item/crossbow_arrow.png" }, new String[]{ "item/crossbow_firework.png" }),
		new C("darmor", "Diamond Armor", "item/diamond_chestplate.png",
				new String[]{ "item/diamond_helmet.png", "items/diamond_helmet.png" }, new String[]{ "item/diamond_chestplate.png", "items/diamond_chestplate.png" },
				new String[]{ "item/diamond_leggings.png", "items/diamond_leggings.png" }, new String[]{ "item/diamond_boots.png", "items/diamond_boots.png" },
				new String[]{ "entity/equipment/humanoid/diamond.png", "models/armor/diamond_layer_1.png" },
				new String[]{ "entity/equipment/humanoid_leggings/diamond.png", "models/armor/diamond_layer_2.png" }),
		new C("narmor", "Netherite Armor", "item/netherite_chestplate.png",
				new String[]{ "item/netherite_helmet.png" }, new String[]{ "item/netherite_chestplate.png" },
				new String[]{ "item/netherite_leggings.png" }, new String[]{ "item/netherite_boots.png" },
				new String[]{ "entity/equipment/humanoid/netherite.png", "models/armor/netherite_layer_1.png" },
				new String[]{ "entity/equipment/humanoid_leggings/netherite.png", "models/armor/netherite_layer_2.png" }),
		new C("daxe", "Diamond Axe", "item/diamond_axe.png",
				new String[][]{{ "item/diamond_axe.png", "items/diamond_axe.png" }}),
		new C("naxe", "Netherite Axe", "item/netherite_axe.png",
				new String[][]{{ "item/netherite_axe.png" }}),
		new C("dsword", "Diamond Sword", "item/diamond_sword.png",
				new String[][]{{ "item/diamond_sword.png", "items/diamond_sword.png" }}),
		new C("dpick", "Diamond Pickaxe", "item/diamond_pickaxe.png",
				new String[][]{{ "item/diamond_pickaxe.png", "items/diamond_pickaxe.png" }}),
		new C("trident", "Trident", "item/trident.png",
				new String[]{ "item/trident.png" }, new String[]{ "entity/trident.png" }),
		new C("spear", "Spears", "item/netherite_spear.png",
				new String[]{ "item/netherite_spear.png" }, new String[]{ "item/netherite_spear_in_hand.png" },
				new String[]{ "item/diamond_spear.png" }, new String[]{ "item/diamond_spear_in_hand.png" }),
		new C("mace", "Mace", "item/mace.png",
				new String[][]{{ "item/mace.png" }}),
		new C("glitter", "Totem Particles", "particle/glitter_7.png",
				new String[]{ "particle/glitter_0.png" }, new String[]{ "particle/glitter_1.png" },
				new String[]{ "particle/glitter_2.png" }, new String[]{ "particle/glitter_3.png" },
				new String[]{ "particle/glitter_4.png" }, new String[]{ "particle/glitter_5.png" },
				new String[]{ "particle/glitter_6.png" }, new String[]{ "particle/glitter_7.png" }),
		new C("sky", "Skies", "environment/celestial/sun.png"),
		new C("water", "Water", "block/water_still.png",
				new String[]{ "block/water_still.png", "blocks/water_still.png" }, new String[]{ "block/water_flow.png", "blocks/water_flow.png" }),
	};

	/**
	 * Parallel by index: helmet, chestplate, leggings, boots; the letters form piece ids such as
	 * "narmor.b".
	 */
	static final String[] PIECE_NAMES = { "Helmet", "Chestplate", "Leggings", "Boots" };
	static final String[] PIECE_KEYS = { "helmet", "chestplate", "leggings", "boots" };
	static final String[] PIECE_LETTERS = { "h", "c", "l", "b" };
	/**
	 * Builds the four piece entries of an armor set. Leggings carry their layer-2 texture as a
	 * second row, and the other three paint regions of layer 1. e.g. pieces("darmor", "diamond",
	 * "Diamond")[1] has id "darmor.c", name "Diamond Chestplate" and region 16, 16, 40, 16.
	 */
	static C[] pieces(String g, String mat, String nmat) {
		C[] o = new C[4];
		String l1 = "entity/equipment/humanoid/" + mat + ".png", l2 = "entity/equipment/humanoid_leggings/" + mat + ".png";
		for (int i = 0; i < 4; i++) {
			String it = "item/" + mat + "_" + PIECE_KEYS[i] + ".png";
			String[][] t = i == 2
					? new String[][]{{ it, "items/" + mat + "_" + PIECE_KEYS[i] + ".png" }, { l2, "models/armor/" + mat + "_layer_2.png" }}
					: new String[][]{{ it, "items/" + mat + "_" + PIECE_KEYS[i] + ".png" }};
			o[i] = new C(g + "." + PIECE_LETTERS[i], nmat + " " + PIECE_NAMES[i], it, t);
			if (i == 0) o[i].setArmorGroup(g, l1, 0, 0, 64, 16);
			else if (i == 1) o[i].setArmorGroup(g, l1, 16, 16, 40, 16);
			else if (i == 2) o[i].setArmorGroup(g, null);
			else o[i].setArmorGroup(g, l1, 0, 16, 16, 16);
		}
		return o;
	}

	static final C[] DIAMOND_PIECES = pieces("darmor", "diamond", "Diamond");
	static final C[] NETHERITE_PIECES = pieces("narmor", "netherite", "Netherite");
	/**
	 * User-added entries, read once from styles-custom.json by loadCustom and appended after the
	 * built-in ones.
	 */
	static final List<C> CUSTOM = new ArrayList<>();
	static boolean customLoaded;
	/**
	 * listCache is valid only for the key in lk, which joins the separate-armor flag and the
	 * custom count, e.g. "true|2".
	 */
	static C[] listCache;
	static String lk = "";

	static Path customPath() { return class_310.method_1551().field_1697.toPath().resolve("config/azure/styles-custom.json"); }

	static void loadCustom() {
		// The loaded flag is set before reading, so a broken file is not read again on every list
		// call; after an exception CUSTOM keeps whatever entries were added before it.
		if (customLoaded) return; customLoaded = true; CUSTOM.clear();
		try { if (Files.exists(customPath())) {
			java.util.List<Map<String, String>> l = new Gson().fromJson(Files.readString(customPath()), java.util.List.class);
			for (Map<String, String> e : l) CUSTOM.add(makeCustom(e.get("n"), e.get("p")));
		} } catch (Throwable ignored) { }
	}
	/**
	 * Forces the custom file to be read again and the entry list to be rebuilt on the next list
	 * call.
	 */
	public static void cureload() { customLoaded = false; listCache = null; }

	static void saveCustom() {
		List<Map<String, String>> l = new ArrayList<>();
		// Stores the name without its "u:" prefix together with the texture path, the two values
		// makeCustom needs to rebuild the same id.
		for (C c : CUSTOM) l.add(Map.of("n", c.id.substring(2), "p", c.ic));
		try { Files.createDirectories(customPath().getParent()); Files.writeString(customPath(), new Gson().toJson(l)); } catch (Throwable ignored) { }
	}

	static C makeCustom(String n, String path) { // named machine-readably with u: prefix, always exactly one real asset path
		StringBuilder b = new StringBuilder();
		// Turns underscores into spaces and capitalises each word, e.g. "diamond_block" becomes
		// "Diamond Block"; empty parts from doubled underscores are skipped.
		for (String w : n.split("_")) if (!w.isEmpty()) b.append(b.length() == 0 ? "" : " ").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
		C c = new C("u:" + n, b.toString(), path, new String[][]{ { path } });
		c.own = true;
		return c;
	}

	/**
	 * Returns an empty string on success and a message for the user otherwise; on success the
	 * entry is saved and the list cache dropped.
	 */
	public static String add(String raw) {
		// e.g. " Minecraft:Oak Log " becomes "oak_log" before the pattern check.
		String n = raw.trim().toLowerCase(Locale.ROOT).replace("minecraft:", "").replace(' ', '_');
		if (!n.matches("[a-z0-9_/]{2,60}")) return "Type a block or item name, like diamond_block";
		loadCustom();
		for (C c : CUSTOM) if (c.id.equals("u:" + n)) return "You already added that one";
		// Only the first path of each built-in row is compared, so a fallback name does not count
		// as a duplicate.
		for (C c : CS) for (String[] t : c.t)
			if (t[0].equals("item/" + n + ".png") || t[0].equals("block/" + n + ".png")) return "That one is already in the list as " + c.nm;
		// The block texture is preferred when the game has both a block and an item texture of
		// that name.
		String p = vanilla("block/" + n + ".png") != null ? "block/" + n + ".png" : vanilla("item/" + n + ".png") != null ? "item/" + n + ".png" : null;
		if (p == null) return "Minecraft has no block or item texture called " + n;
		CUSTOM.add(makeCustom(n, p)); saveCustom(); listCache = null; scanned = false;
		return "";
	}
	/**
	 * Also drops the entry's choice and rebuilds the pack, so its texture leaves the pack.
	 */
	public static void rmc(C c) {
		CUSTOM.remove(c); sel().remove(c.id); save(); saveCustom(); listCache = null; apply();
	}

	public static boolean off() { return Cfg.gi("sty.off", 0) == 1; }
	/**
	 * The rebuild goes through redo, which marks every entry as changed, so live textures follow
	 * the switch both ways.
	 */
	public static void setOff(boolean v) { Cfg.si("sty.off", v ? 1 : 0); Cfg.sv(); redo(); }
	public static boolean sep() { return Cfg.gi("sty.arm", 0) == 1; }
	public static C[] list() { // with separate armor on, the armor sets are listed as their single pieces
		loadCustom();
		String k = sep() + "|" + CUSTOM.size();
		if (listCache != null && k.equals(lk)) return listCache;
		java.util.List<C> o = new ArrayList<>();
		for (C c : CS)
			if (sep() && c.id.equals("darmor")) o.addAll(Arrays.asList(DIAMOND_PIECES));
			else if (sep() && c.id.equals("narmor")) o.addAll(Arrays.asList(NETHERITE_PIECES));
			else o.add(c);
		o.addAll(CUSTOM);
		listCache = o.toArray(new C[0]); lk = k;
		return listCache;
	}
	/**
	 * Turning the split on copies each set's choice to every piece that has none yet, e.g. darmor
	 * = "t:3" gives "t:3" to darmor.h, .c, .l and .b. Turning it off leaves the piece choices
	 * stored.
	 */
	public static void setSep(boolean v) {
		if (v == sep()) return;
		if (v) for (String g : new String[]{ "darmor", "narmor" }) {
			String gv = sel().getOrDefault(g, "");
			if (!gv.isEmpty()) for (String ps : PIECE_LETTERS) sel().putIfAbsent(g + "." + ps, gv);
		}
		Cfg.si("sty.arm", v ? 1 : 0); Cfg.sv(); save(); listCache = null; redo();
	}
	/**
	 * Armor pieces use their group as the key, so all four pieces of a set share one setting; a
	 * result of 0 means the user pack's copy wins over the chosen style.
	 */
	public static boolean packWins(C c) { String k = c.grp != null ? c.grp : c.id;
		return Cfg.gi("sty.dom." + k, Cfg.gi("sty.dom", 0)) == 0; }
	public static void setWin(C c, boolean pack) {
		String k = c.grp != null ? c.grp : c.id;
		Cfg.si("sty.dom." + k, pack ? 0 : 1); Cfg.sv(); redo();
	}
	/**
	 * Marks every known id with "#", a value no choice equals, so the next apply treats each entry
	 * as changed: it rewrites all of them and refreshes their live textures.
	 */
	public static void redo() {
		applied = new HashMap<>();
		for (String k : sel().keySet()) applied.put(k, "#");
		for (C c : list()) applied.put(c.id, "#");
		for (C c : DIAMOND_PIECES) applied.put(c.id, "#");
		for (C c : NETHERITE_PIECES) applied.put(c.id, "#");
		apply();
	}

	public static final String[] TN = { "Accent", "Red", "Pink", "Purple", "Blue", "Ice", "Lime", "Gold", "White", "Black" };
	/**
	 * Parallel to TN; index 0 holds a placeholder because tintColor replaces it.
	 */
	static final int[] TINT_COLORS = { -1, 0xFF4848, 0xFF6EC7, 0xA05CFF, 0x3D7BFF, 0x8EE6FF, 0x7CFF4F, 0xFFC93C, 0xF0F0F0, 0x303030 };

	static final String PACK_DIR_NAME = "azure_styles";
	static Map<String, String> selection;
	public static final Map<String, List<String>> FOUND = new ConcurrentHashMap<>(); // style id to pack names
	/**
	 * scanning keeps scan to one thread at a time, busy and again serialise apply runs, and add
	 * and tick clear scanned.
	 */
	public static volatile boolean scanning, scanned, busy;
	/**
	 * Maps a key of entry, choice and (for "t:0") colour to the preview texture id registered for
	 * it.
	 */
	static final Map<String, class_2960> PREVIEWS = new HashMap<>();

	static Path stylesPath() { return class_310.method_1551().field_1697.toPath().resolve("config/azure/styles.json"); }

	public static Map<String, String> sel() {
		if (selection != null) return selection;
		selection = new HashMap<>();
		try {
			Path p = stylesPath();
			if (Files.exists(p))
				selection.putAll(new Gson().fromJson(Files.readString(p), Map.class));
		} catch (Throwable ignored) { }
		// applied starts as the loaded selection (empty when styles are off), so the first apply
		// still writes every chosen entry but pushes live textures only for choices that differ.
		applied = off() ? new HashMap<>() : new HashMap<>(selection);
		return selection;
	}
	/**
	 * Writes the whole selection on every change; write errors are ignored.
	 */
	static void save() { try { Files.createDirectories(stylesPath().getParent()); Files.writeString(stylesPath(), new Gson().toJson(sel())); } catch (Throwable ignored) { } }
	public static String get(C c) { return sel().getOrDefault(c.id, ""); }
	public static void set(C c, String v) {
		// An empty choice removes the key instead of storing "", so sel holds only real choices.
		if (v.isEmpty()) sel().remove(c.id); else sel().put(c.id, v);
		save();
		// While styles are off, a new choice turns them back on; setOff rebuilds through redo, so
		// apply is not called a second time here.
		if (off()) { setOff(false); return; }
		apply();
	}

	static Path resourcePacksDir() { return class_310.method_1551().method_1479(); }

	public static void scan() {
		if (scanning) return;
		scanning = true;
		// For each pack in the resource pack folder, collects the paths it contains, then records
		// the pack's name under every entry whose first row it covers with a texture or an item
		// model.
		Thread th = new Thread(() -> {
			Map<String, List<String>> o = new HashMap<>();
			C[] all = list();
			for (C c : all) o.put(c.id, new ArrayList<>());
			try (Stream<Path> ds = Files.list(resourcePacksDir())) {
				for (Path p : (Iterable<Path>) ds::iterator) {
					String n = p.getFileName().toString();
					if (n.equals(PACK_DIR_NAME)) continue;
					boolean dir = Files.isDirectory(p);
					// Only folders and zip files count as packs, and the azure_styles folder is
					// skipped so the mod's own output is never listed.
					if (!dir && !n.toLowerCase().endsWith(".zip")) continue;
					Set<String> has = new HashSet<>();
					// A folder is probed only for the known paths, while a zip has all of its
					// entries read.
					if (dir) for (C c : all) for (String[] t : c.t) for (String a : t) {
						if (Files.exists(p.resolve("assets/minecraft/textures/" + a))) has.add(a);
						if (a.startsWith("item/") && Files.exists(p.resolve("assets/minecraft/models/" + a.substring(0, a.length() - 4) + ".json")))
							has.add("m:" + a);
					}
					else try (ZipFile z = new ZipFile(p.toFile())) {
						Enumeration<? extends ZipEntry> en = z.entries();
						while (en.hasMoreElements()) {
							String e = en.nextElement().getName();
							int i = e.indexOf("assets/minecraft/textures/");
							// 26 is the length of "assets/minecraft/textures/", so the kept part
							// is the texture path even when the zip has a top folder.
							if (i >= 0) has.add(e.substring(i + 26));
							int j = e.indexOf("assets/minecraft/models/item/");
							// 29 is the length of "assets/minecraft/models/item/"; an entry ending
							// models/item/totem_of_undying.json is recorded as
							// "m:item/totem_of_undying.png", the form the match below tests.
							if (j >= 0 && e.endsWith(".json"))
								has.add("m:item/" + e.substring(j + 29, e.length() - 5) + ".png");
						}
					} catch (Throwable ignored) { }
					for (C c : all) {
						boolean ok = false;
						// Only the first row decides, e.g. a pack with just the bow's pulling
						// frames is not listed under the bow.
						if (c.t.length > 0) for (String a : c.t[0])
							if (has.contains(a) || has.contains("m:" + a)) ok = true;
						if (ok) o.get(c.id).add(n);
					}
				}
			} catch (Throwable ignored) { }
			// FOUND is cleared and refilled only after every pack has been read.
			FOUND.clear(); FOUND.putAll(o);
			scanned = true; scanning = false;
		}, "azure-styles-scan"); th.setDaemon(true); th.start();
	}

	/**
	 * Reads through method_45573 instead of through the layered lookup that cur and top use; null
	 * when the file is missing or on any error.
	 */
	static byte[] vanilla(String path) { try {
		class_7367<InputStream> r = class_310.method_1551().method_45573().method_14405(class_3264.field_14188, class_2960.method_60656("textures/" + path));
		if (r == null) return null; try (InputStream in = r.get()) { return in.readAllBytes(); }
	} catch (Throwable e) { return null; } }

	// newest copy from a non-file pack (or from the named pack only), never from azure_styles itself; {bytes, pack id}
	static Object[] cur(String path, String only) { try {
		List<class_3298> st = class_310.method_1551().method_1478().method_14489(class_2960.method_60656(path));
		// Walks from the end, where the pack that takes priority sits, so the first match is the
		// copy that currently wins.
		for (int i = st.size() - 1; i >= 0; i--) {
			class_3298 r = st.get(i); String id = r.method_14480();
			// With only null, packs whose id starts with "file/" are skipped; with only set, just
			// that id is accepted. The azure_styles copy is skipped in both cases.
			if (id.endsWith(PACK_DIR_NAME) || id.startsWith("file/") && only == null) continue;
			if (only != null && !only.equals(id)) continue;
			try (InputStream in = r.method_14482()) { return new Object[]{ in.readAllBytes(), id }; }
		}
		return null;
	} catch (Throwable e) { return null; } }

	public static String top(String path) { try { // name of the user pack whose copy of this file wins, or null
		List<class_3298> st = class_310.method_1551().method_1478().method_14489(class_2960.method_60656(path));
		for (int i = st.size() - 1; i >= 0; i--) {
			String id = st.get(i).method_14480();
			if (id.endsWith(PACK_DIR_NAME)) continue;
			// The first copy not from azure_styles decides: a "file/" pack yields its name without
			// the prefix, and any other source yields null even if a user pack lower down also has
			// the file.
			return id.startsWith("file/") ? id.substring(5) : null;
		}
		return null;
	} catch (Throwable e) { return null; } }

	// the user pack that already changes this entry, through its texture or its item/block json
	public static String own(C c) {
		// Rows are checked in order, and the first owning pack found is returned.
		for (String[] t : c.t) { String o = ownPath(t[0]); if (o != null) return o; }
		return null;
	}
	/**
	 * e.g. "item/bow.png" gives items/bow.json and models/item/bow.json, "block/stone.png" gives
	 * blockstates/stone.json and models/block/stone.json, and other paths give none.
	 */
	static String[] jsonPaths(String p) {
		if (!p.endsWith(".png")) return new String[0];
		if (p.startsWith("item/")) { String nm = p.substring(5, p.length() - 4);
			return new String[]{ "items/" + nm + ".json", "models/item/" + nm + ".json" }; }
		if (p.startsWith("block/")) { String nm = p.substring(6, p.length() - 4);
			return new String[]{ "blockstates/" + nm + ".json", "models/block/" + nm + ".json" }; }
		return new String[0];
	}
	static String ownPath(String p) {
		// The texture itself is checked first, then each json from jsonPaths; the first winning
		// user pack found is returned.
		String o = top("textures/" + p); if (o != null) return o;
		for (String f : jsonPaths(p)) { o = top(f); if (o != null) return o; }
		return null;
	}

	// puts the non-user copy of each json a user pack overrides for this texture back on top
	static void copyVanillaJson(Path d, String p) {
		for (String f : jsonPaths(p)) {
			// Only json that a user pack currently wins is copied; cur with no pack name skips
			// "file/" packs, so it returns the next copy below them.
			if (top(f) == null) continue;
			Object[] r = cur(f, null);
			if (r == null) continue;
			try {
				Path o = d.resolve("assets/minecraft/" + f);
				Files.createDirectories(o.getParent());
				Files.write(o, (byte[]) r[0]);
			} catch (Throwable ignored) { }
		}
	}

	/**
	 * True when any of the entry's paths, including model textures from extraTextures, is won by a
	 * user pack.
	 */
	static boolean packOwns(C c) {
		for (String p : paths(c)) if (ownPath(p) != null) return true;
		return false;
	}

	// copies the game's blockstate and block models over any a user pack brings
	static boolean copyVanillaModels(Path d, C c) {
		boolean w = false;
		List<String> fs = new ArrayList<>();
		// The blockstate is named after the entry id, e.g. blockstates/fire.json, and each listed
		// model adds models/block/<name>.json. Only files a user pack currently wins are copied,
		// and true means at least one was written.
		fs.add("blockstates/" + c.id + ".json");
		for (String m : c.models) fs.add("models/block/" + m + ".json");
		for (String f : fs) {
			if (top(f) == null) continue;
			try {
				class_7367<InputStream> r = class_310.method_1551().method_45573().method_14405(class_3264.field_14188, class_2960.method_60656(f));
				if (r == null) continue;
				byte[] b;
				try (InputStream in = r.get()) { b = in.readAllBytes(); }
				Path o = d.resolve("assets/minecraft/" + f);
				Files.createDirectories(o.getParent());
				Files.write(o, b);
				w = true;
			} catch (Throwable ignored) { }
		}
		return w;
	}

	// textures the entry's block models use beyond its own list
	static List<String> extraTextures(C c) {
		List<String> o = new ArrayList<>();
		for (String m : c.models) {
			// Models are read through cur without a pack name, so user pack models are skipped and
			// the game's texture references are listed.
			Object[] r = cur("models/block/" + m + ".json", null);
			if (r == null) continue;
			try {
				JsonObject js = JsonParser.parseString(new String((byte[]) r[0], StandardCharsets.UTF_8)).getAsJsonObject();
				if (!js.has("textures")) continue;
				for (Map.Entry<String, JsonElement> e : js.getAsJsonObject("textures").entrySet()) {
					String v = e.getValue().getAsString();
					// Values starting with "#" point at another texture variable, not at a file.
					if (v.startsWith("#")) continue;
					// e.g. "minecraft:block/fire_0" becomes "block/fire_0.png"; only paths that
					// are not already first in a row are added, each once.
					v = v.replace("minecraft:", "") + ".png";
					boolean known = false;
					for (String[] t : c.t) if (t[0].equals(v)) known = true;
					if (!known && !o.contains(v)) o.add(v);
				}
			} catch (Throwable ignored) { }
		}
		return o;
	}

	static boolean tintWrite(Path d, String path, int col) throws Exception {
		Object[] r = cur("textures/" + path, null);
		byte[] src = r == null ? vanilla(path) : (byte[]) r[0];
		if (src == null) return false;
		byte[] b = tint(src, col);
		if (b == null) return false;
		Path f = d.resolve("assets/minecraft/textures/" + path);
		Files.createDirectories(f.getParent());
		Files.write(f, b);
		Object[] mr = r == null ? null : cur("textures/" + path + ".mcmeta", (String) r[1]);
		byte[] mm = r == null ? vanilla(path + ".mcmeta") : mr == null ? null : (byte[]) mr[0];
		if (mm != null) Files.write(d.resolve("assets/minecraft/textures/" + path + ".mcmeta"), mm);
		return true;
	}

	static Path keepPath(String pk, String f) {
		// The pack name is reduced to letters, digits, dot, underscore and hyphen, e.g. "My
		// Pack!.zip" becomes "My_Pack_.zip".
		return Cfg.CONFIG_PATH.getParent().resolve("azure/sty_keep/" + pk.replaceAll("[^A-Za-z0-9._-]", "_") + "/" + f);
	}

	// stores what was read from a pack, and serves the stored copy once that pack is gone
	static byte[] keep(String pk, String f, byte[] b) {
		Path k = keepPath(pk, f);
		try {
			if (b != null) {
				Files.createDirectories(k.getParent());
				// An existing copy of the same size is taken as current and not rewritten.
				if (Files.exists(k) && Files.size(k) == b.length) return b;
				Files.write(k, b);
				return b;
			}
			// With nothing read, the stored copy is served only when the pack itself is gone, so a
			// choice naming a removed pack keeps its texture, while a file missing from a present
			// pack stays null.
			if (Files.exists(resourcePacksDir().resolve(pk)) || !Files.exists(k)) return b;
			return Files.readAllBytes(k);
		} catch (Throwable e) { return b; }
	}

	/**
	 * The "t/" and "r/" prefixes keep texture-relative and asset-relative paths apart in the
	 * store.
	 */
	static byte[] fromPack(String pk, String path) { return keep(pk, "t/" + path, fromPack0(pk, path)); }
	static byte[] raw(String pk, String ap) { return keep(pk, "r/" + ap, raw0(pk, ap)); }

	/**
	 * Reads straight from the pack folder or zip, whether or not the pack is enabled.
	 */
	static byte[] fromPack0(String pk, String path) {
		Path p = resourcePacksDir().resolve(pk);
		if (!Files.exists(p)) return null;
		try {
			if (Files.isDirectory(p)) {
				Path f = p.resolve("assets/minecraft/textures/" + path);
				return Files.exists(f) ? Files.readAllBytes(f) : null;
			}
			try (ZipFile z = new ZipFile(p.toFile())) {
				Enumeration<? extends ZipEntry> en = z.entries();
				while (en.hasMoreElements()) {
					ZipEntry e = en.nextElement();
					// Matched by suffix so a zip with a top folder still matches; the first
					// matching entry is returned.
					if (!e.getName().endsWith("assets/minecraft/textures/" + path)) continue;
					try (InputStream in = z.getInputStream(e)) { return in.readAllBytes(); }
				}
			}
		} catch (Throwable ignored) { }
		return null;
	}

	static byte[] raw0(String pk, String ap) {
		Path p = resourcePacksDir().resolve(pk);
		if (!Files.exists(p)) return null;
		try {
			if (Files.isDirectory(p)) {
				Path f = p.resolve(ap);
				return Files.exists(f) ? Files.readAllBytes(f) : null;
			}
			try (ZipFile z = new ZipFile(p.toFile())) {
				Enumeration<? extends ZipEntry> en = z.entries();
				while (en.hasMoreElements()) {
					ZipEntry e = en.nextElement();
					// e.g. ap "assets/minecraft/items/bow.json" matches
					// "MyPack/assets/minecraft/items/bow.json" but not
					// "xassets/minecraft/items/bow.json", since the character before the match
					// must be '/'.
					String n = e.getName();
					// whole path or a path under a top folder inside the zip
					if (!n.endsWith(ap) || n.length() != ap.length() && n.charAt(n.length() - ap.length() - 1) != '/') continue;
					try (InputStream in = z.getInputStream(e)) { return in.readAllBytes(); }
				}
			}
		} catch (Throwable ignored) { }
		return null;
	}

	static String resourceFile(String r, String kind) {
		int i = r.indexOf(':');
		// e.g. "minecraft:item/bow" with kind "textures" gives
		// "assets/minecraft/textures/item/bow", and a reference without a namespace uses
		// minecraft. Callers add the extension.
		return "assets/" + (i < 0 ? "minecraft" : r.substring(0, i)) + "/" + kind + "/" + (i < 0 ? r : r.substring(i + 1));
	}

	// queues the textures and models a model json points at
	static void collectRefs(JsonElement e, String k, boolean tx, ArrayDeque<String> q) {
		if (e == null) return;
		if (e.isJsonObject()) {
			// Inside a "textures" object every string below it is a texture reference; elsewhere
			// only "model" and "parent" values are followed.
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
				collectRefs(en.getValue(), en.getKey(), tx || en.getKey().equals("textures"), q);
		} else if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) collectRefs(x, k, tx, q);
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String v = e.getAsString();
			// Variable references and builtin models have no file to fetch.
			if (v.startsWith("#") || v.contains("builtin/")) return;
			if (tx) {
				// Each texture also queues its .mcmeta, so animation data travels with it when the
				// pack has one.
				q.add(resourceFile(v, "textures") + ".png");
				q.add(resourceFile(v, "textures") + ".png.mcmeta");
			} else if (k.equals("model") || k.equals("parent")) {
				q.add(resourceFile(v, "models") + ".json");
			}
		}
	}

	// copies a pack's item/block json with every model and texture it pulls in
	static boolean copyModel(String pk, Path d, String p) {
		ArrayDeque<String> q = new ArrayDeque<>();
		Set<String> done = new HashSet<>();
		for (String f : jsonPaths(p)) q.add("assets/minecraft/" + f);
		if (q.isEmpty()) return false;
		boolean hasElements = false;
		Map<String, byte[]> got = new LinkedHashMap<>();
		// done prevents revisiting shared or cyclic references, and the cap of 80 files bounds the
		// walk.
		while (!q.isEmpty() && done.size() < 80) {
			String f = q.poll();
			if (!done.add(f)) continue;
			// Skips references that would resolve outside d, e.g. through "..", so nothing is
			// written outside the new pack.
			if (!d.resolve(f).normalize().startsWith(d.normalize())) continue;
			byte[] x = raw(pk, f);
			if (x == null) {
				// A png missing from the pack aborts the whole copy unless the game has it under
				// textures, while a missing json is just skipped. Writing waits until the walk
				// ends, so an abort leaves nothing behind.
				if (f.endsWith(".png") && (!f.startsWith("assets/minecraft/textures/") || vanilla(f.substring(26)) == null)) return false;
				continue;
			}
			got.put(f, x);
			if (!f.endsWith(".json")) continue;
			try {
				String t = new String(x, StandardCharsets.UTF_8);
				if (t.contains("\"elements\"")) hasElements = true;
				collectRefs(JsonParser.parseString(t), "", false, q);
			} catch (Throwable ignored) { }
		}
		// false when the pack has none of these files, so apply puts the non-user json back
		// instead.
		if (got.isEmpty()) return false;
		for (Map.Entry<String, byte[]> e : got.entrySet()) {
			try {
				Path f = d.resolve(e.getKey());
				Files.createDirectories(f.getParent());
				Files.write(f, e.getValue());
			} catch (Throwable ignored) { }
		}
		return true;
	}

	/**
	 * Builds one "relative path#content hash;" part per json under d, sorted so the same files
	 * give the same string; apply compares the string from before and after a build.
	 */
	static String listModelHashes(Path d) {
		StringBuilder o = new StringBuilder();
		try (Stream<Path> w = Files.walk(d)) {
			for (Path x : (Iterable<Path>) w.filter(f -> Files.isRegularFile(f)).filter(y -> y.toString().endsWith(".json")).sorted()::iterator)
				o.append(d.relativize(x)).append('#').append(Arrays.hashCode(Files.readAllBytes(x))).append(';');
		} catch (Throwable ignored) { }
		return o.toString();
	}

	static byte[] packAny(String pk, String[] alts) {
		// For item paths the pack's model is followed first, because it can point at a texture
		// with a different name; after that each alternative path is tried.
		if (alts.length > 0 && alts[0].startsWith("item/")) {
			byte[] m = modelTexture(pk, alts[0].substring(5, alts[0].length() - 4));
			if (m != null) return m;
		}
		for (String a : alts) {
			byte[] b = fromPack(pk, a);
			if (b != null) return b;
		}
		return null;
	}

	// json from the pack (marks own[0]) or else from the current stack
	static JsonObject packJson(String pk, String f, boolean[] own) {
		byte[] b = raw(pk, f);
		// own[0] is set only when the file came from the pack; otherwise the current stack
		// supplies it through cur, with the 17-character "assets/minecraft/" prefix removed.
		if (b != null) own[0] = true;
		else if (f.startsWith("assets/minecraft/")) {
			Object[] r = cur(f.substring(17), null);
			b = r == null ? null : (byte[]) r[0];
		}
		if (b == null) return null;
		try {
			JsonElement e = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (Throwable x) { return null; }
	}

	// first model reference in an item definition, preferring its fallback
	static String findModel(JsonElement e) {
		if (e == null) return null;
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			// The fallback branch is searched first, then the first "model" string found
			// depth-first in entry order.
			if (o.has("fallback")) {
				String r = findModel(o.get("fallback"));
				if (r != null) return r;
			}
			for (Map.Entry<String, JsonElement> en : o.entrySet()) {
				if (en.getKey().equals("model") && en.getValue().isJsonPrimitive()) return en.getValue().getAsString();
				String r = findModel(en.getValue());
				if (r != null) return r;
			}
		} else if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				String r = findModel(x);
				if (r != null) return r;
			}
		}
		return null;
	}

	// the texture a pack's item model really shows, following its parents
	static byte[] modelTexture(String pk, String nm) {
		try {
			boolean[] own = { false };
			JsonObject it = packJson(pk, "assets/minecraft/items/" + nm + ".json", own);
			// Without the pack's own item definition the search starts at the model named after
			// the item, e.g. "minecraft:item/bow".
			String mr = own[0] && it != null ? findModel(it) : "minecraft:item/" + nm;
			if (mr == null) return null;
			Map<String, String> tx = new HashMap<>();
			String k = resourceFile(mr, "models") + ".json";
			// Follows at most eight models up the parent chain; putIfAbsent lets a child's texture
			// override its parent's for the same key.
			for (int i = 0; i < 8; i++) {
				JsonObject m = packJson(pk, k, own);
				if (m == null) return null;
				if (m.has("textures"))
					for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("textures").entrySet())
						if (e.getValue().isJsonPrimitive()) tx.putIfAbsent(e.getKey(), e.getValue().getAsString());
				String pa = m.has("parent") ? m.get("parent").getAsString() : null;
				// Stops at a parent naming builtin, generated or handheld, or when no parent is
				// given.
				if (pa == null || pa.contains("builtin") || pa.contains("generated") || pa.contains("handheld")) break;
				k = resourceFile(pa, "models") + ".json";
			}
			// When neither the item definition nor any model came from the pack, null is returned,
			// so a pack that leaves the item unchanged is not used as its source.
			if (!own[0]) return null;
			String l0 = tx.get("layer0");
			// Without layer0, a single distinct concrete texture other than particle is taken;
			// e.g. {all: block/x, particle: block/y} gives block/x, while two different textures
			// give null.
			if (l0 == null) {
				Set<String> vs = new HashSet<>();
				for (Map.Entry<String, String> e : tx.entrySet())
					if (!e.getKey().equals("particle") && !e.getValue().startsWith("#")) vs.add(e.getValue());
				if (vs.size() == 1) l0 = vs.iterator().next();
			}
			if (l0 != null && !l0.startsWith("#")) {
				String tf = resourceFile(l0, "textures") + ".png";
				byte[] b = raw(pk, tf);
				if (b == null && tf.startsWith("assets/minecraft/textures/")) b = vanilla(tf.substring(26));
				return b;
			}
			return null;
		} catch (Throwable e) { return null; }
	}

	/**
	 * Index 0 takes Hud.ac() with its top byte cleared; other indexes read the palette.
	 */
	static int tintColor(int i) { return i == 0 ? Hud.ac() & 0xffffff : TINT_COLORS[i]; }

	static BufferedImage readImage(byte[] b) throws IOException {
		// Decodes through class_1011 and copies each pixel into an ARGB BufferedImage, so the AWT
		// code below can work on it.
		try (class_1011 ni = class_1011.method_4309(new ByteArrayInputStream(b))) {
			BufferedImage o = new BufferedImage(ni.method_4307(), ni.method_4323(), BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < ni.method_4323(); y++)
				for (int x = 0; x < ni.method_4307(); x++)
					o.setRGB(x, y, ni.method_61940(x, y));
			return o;
		}
	}

	static boolean isEmptyCell(BufferedImage im, int x0, int y0, int cs) {
		int n = 0;
		for (int y = y0; y < y0 + cs; y++)
			for (int x = x0; x < x0 + cs; x++)
				if (im.getRGB(x, y) >>> 24 > 0) n++;
		// Empty when at most one twelfth of the cell has any alpha, e.g. 21 of 256 pixels for a
		// 16-pixel cell.
		return n <= cs * cs / 12;
	}

	static boolean hasEdge(BufferedImage im, int x, int y0, int cs) {
		for (int y = y0; y < y0 + cs; y++)
			if (im.getRGB(x, y) >>> 24 > 0) return true;
		return false;
	}

	// isometric cube icon from a crystal (or cube net) texture
	static byte[] cubeIcon(byte[] b) {
		try {
			BufferedImage im = readImage(b);
			int w = im.getWidth(), h = im.getHeight();
			int cs, cx, cy;
			// A 2:1 texture at least 64 wide is read as the crystal layout: cell size w/8, inner
			// cube cells from x = w/2; e.g. 64×32 gives cs 8 and cx 32.
			if (w == h * 2 && w >= 64) { cs = w / 8; cx = w / 2; cy = 0; }
			else {
				// Otherwise it must be a cube net four cells wide, with both top corner cells
				// nearly empty and visible pixels in the outer columns of the second row; anything
				// else returns null.
				cs = w / 4;
				if (w < 16 || h < 2 * cs) return null;
				if (!isEmptyCell(im, 0, 0, cs) || !isEmptyCell(im, 3 * cs, 0, cs) || !hasEdge(im, 0, cs, cs) || !hasEdge(im, w - 1, cs, cs)) return null;
				// An inner cube comes from a second net starting at row 2cs, and only when the
				// image is at least 4cs tall; cy -1 means no inner cube.
				cx = 0; cy = h >= 4 * cs ? 2 * cs : -1;
			}
			BufferedImage o = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
			// Faces are drawn back to front: the outer cube's three hidden faces darkened to 0.45,
			// then the inner cube at size 15, then the three visible outer faces at size 26, each
			// one blending over what is already there.
			float g = 26f;
			drawFace(o, im, cs, 2 * cs, 0, g, new float[]{ 0f, 0f, 0f }, new float[]{ 1f, 0f, 0f }, new float[]{ 0f, 0f, 1f }, 0.45f);
			drawFace(o, im, cs, 3 * cs, cs, g, new float[]{ 0f, 1f, 0f }, new float[]{ 1f, 0f, 0f }, new float[]{ 0f, -1f, 0f }, 0.45f);
			drawFace(o, im, cs, 2 * cs, cs, g, new float[]{ 0f, 1f, 0f }, new float[]{ 0f, 0f, 1f }, new float[]{ 0f, -1f, 0f }, 0.45f);
			if (cy >= 0) {
				float k = 15f;
				drawFace(o, im, cs, cx + cs, cy, k, new float[]{ 0f, 1f, 0f }, new float[]{ 1f, 0f, 0f }, new float[]{ 0f, 0f, 1f }, 1f);
				drawFace(o, im, cs, cx + cs, cy + cs, k, new float[]{ 0f, 1f, 1f }, new float[]{ 1f, 0f, 0f }, new float[]{ 0f, -1f, 0f }, 0.78f);
				drawFace(o, im, cs, cx, cy + cs, k, new float[]{ 1f, 1f, 1f }, new float[]{ 0f, 0f, -1f }, new float[]{ 0f, -1f, 0f }, 0.62f);
			}
			drawFace(o, im, cs, cs, 0, g, new float[]{ 0f, 1f, 0f }, new float[]{ 1f, 0f, 0f }, new float[]{ 0f, 0f, 1f }, 1f);
			drawFace(o, im, cs, cs, cs, g, new float[]{ 0f, 1f, 1f }, new float[]{ 1f, 0f, 0f }, new float[]{ 0f, -1f, 0f }, 0.78f);
			drawFace(o, im, cs, 0, cs, g, new float[]{ 1f, 1f, 1f }, new float[]{ 0f, 0f, -1f }, new float[]{ 0f, -1f, 0f }, 0.62f);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(o, "png", bo);
			return bo.toByteArray();
		} catch (Throwable e) { return null; }
	}

	static float[] project(float[] v, float a) {
		// Isometric projection: x and z spread sideways by 0.866 (cos 30°) and down by half, while
		// y goes straight up, all scaled by a.
		return new float[]{ (v[0] - v[2]) * 0.866f * a, (v[0] + v[2]) * 0.5f * a - v[1] * a };
	}

	// draws one texture cell as a shaded face of the projected cube, blending over what is there
	static void drawFace(BufferedImage o, BufferedImage im, int cs, int tx, int ty, float a, float[] org, float[] u, float[] v, float sh) {
		if (tx + cs > im.getWidth() || ty + cs > im.getHeight()) return;
		// Shifts everything so the cube's centre lands at pixel 32, 32.
		float[] c = project(new float[]{ 0.5f, 0.5f, 0.5f }, a);
		float[] p0 = project(org, a);
		float[] pu = project(u, a);
		float[] pv = project(v, a);
		// Determinant of the face's two projected edge vectors; near zero the face is seen edge-on
		// and is skipped.
		float dt = pu[0] * pv[1] - pu[1] * pv[0];
		if (Math.abs(dt) < 0.0001f) return;
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++) {
				float dx = x + 0.5f - 32f + c[0] - p0[0];
				float dy = y + 0.5f - 32f + c[1] - p0[1];
				// Inverts the 2×2 mapping to find the face coordinates uu and vv for this pixel;
				// pixels outside 0..1 lie off the face.
				float uu = (dx * pv[1] - dy * pv[0]) / dt;
				float vv = (pu[0] * dy - pu[1] * dx) / dt;
				if (uu < 0f || uu >= 1f || vv < 0f || vv >= 1f) continue;
				int s = im.getRGB(tx + Math.min(cs - 1, (int) (uu * cs)), ty + Math.min(cs - 1, (int) (vv * cs)));
				int sa = s >>> 24;
				if (sa == 0) continue;
				int sr = Math.round((s >> 16 & 0xff) * sh);
				int sg = Math.round((s >> 8 & 0xff) * sh);
				int sb = Math.round((s & 0xff) * sh);
				int d = o.getRGB(x, y);
				int da = d >>> 24;
				float fa = sa / 255f;
				// Source-over blending: the resulting alpha is fa + da(1 - fa), and the colours
				// are weighted the same way and divided by it.
				float oa = fa + da / 255f * (1f - fa);
				int r = Math.round((sr * fa + (d >> 16 & 0xff) * da / 255f * (1f - fa)) / oa);
				int gg = Math.round((sg * fa + (d >> 8 & 0xff) * da / 255f * (1f - fa)) / oa);
				int bb = Math.round((sb * fa + (d & 0xff) * da / 255f * (1f - fa)) / oa);
				o.setRGB(x, y, Math.round(oa * 255f) << 24 | Math.min(255, r) << 16 | Math.min(255, gg) << 8 | Math.min(255, bb));
			}
	}

	static byte[] pieceImage(C c, String v, String[] t) {
		try {
			// l: comes from StylesLibrary, p: from the named pack, c: is a hex colour and t: a
			// palette index; anything else is the game texture unchanged.
			if (v.startsWith("l:")) return StylesLibrary.get(c.lib, v.substring(2), t[0]);
			if (v.startsWith("p:")) return packAny(v.substring(2), t);
			byte[] b = vanilla(t[0]);
			if (b != null && v.startsWith("c:")) return tint(b, Integer.parseInt(v.substring(2), 16));
			if (b == null || !v.startsWith("t:")) return b;
			return tint(b, tintColor(Integer.parseInt(v.substring(2))));
		} catch (Throwable e) { return null; }
	}

	static byte[] multiply(byte[] b, int c) {
		try {
			BufferedImage im = readImage(b);
			for (int y = 0; y < im.getHeight(); y++)
				for (int x = 0; x < im.getWidth(); x++) {
					int p = im.getRGB(x, y);
					// Each channel is scaled by c's channel over 255 and alpha is kept; e.g. a
					// white pixel becomes exactly c.
					im.setRGB(x, y, p & ~0xffffff | (p >> 16 & 0xff) * (c >> 16 & 0xff) / 255 << 16
							| (p >> 8 & 0xff) * (c >> 8 & 0xff) / 255 << 8 | (p & 0xff) * (c & 0xff) / 255);
				}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(im, "png", bo);
			return bo.toByteArray();
		} catch (Throwable e) { return b; }
	}

	static void copyScaled(BufferedImage im, BufferedImage o, int k, int u, int v, int w, int h, int x, int y) {
		// Copies a w×h texel block from u, v to x, y in the output, both scaled by k, and clamps
		// reads to the source edge.
		for (int yy = 0; yy < h * k; yy++)
			for (int xx = 0; xx < w * k; xx++)
				o.setRGB(x * k + xx, y * k + yy,
						im.getRGB(Math.min(im.getWidth() - 1, u * k + xx), Math.min(im.getHeight() - 1, v * k + yy)));
	}

	// upright trident icon assembled from the entity texture, turned 45 degrees
	static byte[] tridentIcon(byte[] b) {
		try {
			BufferedImage im = readImage(b);
			if (im.getWidth() != im.getHeight()) return null;
			// Scale for textures wider than 32, e.g. 64 wide gives k 2; the parts are assembled
			// upright into a strip 5 by 31 texels.
			int k = Math.max(1, im.getWidth() / 32);
			BufferedImage up = new BufferedImage(5 * k, 31 * k, BufferedImage.TYPE_INT_ARGB);
			copyScaled(im, up, k, 1, 1, 1, 4, 2, 0);
			copyScaled(im, up, k, 5, 4, 1, 4, 0, 1);
			copyScaled(im, up, k, 5, 4, 1, 4, 4, 1);
			copyScaled(im, up, k, 5, 1, 3, 2, 1, 4);
			copyScaled(im, up, k, 1, 7, 1, 25, 2, 6);
			// The strip is rotated 45 degrees about the centre of a 28k square with
			// nearest-neighbour sampling, so the pixels stay sharp.
			int n = 28 * k;
			BufferedImage o = new BufferedImage(n, n, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = o.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g.translate(n / 2.0, n / 2.0);
			g.rotate(Math.PI / 4);
			g.drawImage(up, -up.getWidth() / 2, -up.getHeight() / 2, null);
			g.dispose();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(o, "png", bo);
			return bo.toByteArray();
		} catch (Throwable e) { return null; }
	}

	// the four armor item icons in a 2x2 grid
	static byte[] armorQuad(C c, String v) {
		try {
			BufferedImage o = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
			for (int i = 0; i < 4; i++) {
				// Falls back to the game texture for a piece the choice cannot supply, and leaves
				// a piece with neither blank.
				byte[] b = pieceImage(c, v, c.t[i]);
				if (b == null) b = vanilla(c.t[i][0]);
				if (b == null) continue;
				BufferedImage im = readImage(b);
				int w = im.getWidth();
				// Each icon is resampled to 32×32, using its width to scale both axes, and placed
				// in its quadrant: helmet top left, chestplate top right, leggings bottom left,
				// boots bottom right.
				for (int y = 0; y < 32; y++)
					for (int x = 0; x < 32; x++)
						o.setRGB(i % 2 * 32 + x, i / 2 * 32 + y, im.getRGB(Math.min(w - 1, x * w / 32), Math.min(im.getHeight() - 1, y * w / 32)));
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(o, "png", bo);
			return bo.toByteArray();
		} catch (Throwable e) { return null; }
	}

	// recolors by brightness, the brightest pixels fading toward white
	static byte[] tint(byte[] src, int c) {
		try {
			BufferedImage im = readImage(src);
			BufferedImage o = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_ARGB);
			float cr = (c >> 16 & 0xff) / 255f, cg = (c >> 8 & 0xff) / 255f, cb = (c & 0xff) / 255f;
			for (int y = 0; y < im.getHeight(); y++)
				for (int x = 0; x < im.getWidth(); x++) {
					int p = im.getRGB(x, y);
					int a = p >>> 24;
					// Transparent pixels stay zero in the output.
					if (a == 0) continue;
					// Perceived brightness with weights 0.3, 0.59 and 0.11, then contrast raised
					// by 1.15 around the midpoint.
					float l = (0.3f * (p >> 16 & 0xff) + 0.59f * (p >> 8 & 0xff) + 0.11f * (p & 0xff)) / 255f;
					l = Math.max(0f, Math.min(1f, (l - 0.5f) * 1.15f + 0.5f));
					// k brings the colour to full strength at brightness 2/3, and above 0.72 w
					// blends up to 80% white. e.g. brightness 1 with red FF4848 gives channels
					// 255, 218, 218.
					float k = Math.min(1f, l * 1.5f);
					float w = Math.max(0f, (l - 0.72f) / 0.28f) * 0.8f;
					int r = Math.round(255f * Math.min(1f, cr * k * (1f - w) + w));
					int g = Math.round(255f * Math.min(1f, cg * k * (1f - w) + w));
					int b = Math.round(255f * Math.min(1f, cb * k * (1f - w) + w));
					o.setRGB(x, y, a << 24 | r << 16 | g << 8 | b);
				}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(o, "png", bo);
			return bo.toByteArray();
		} catch (Throwable e) { return src; }
	}

	static byte[] packMcmeta(String v, String pk, String[] alts) {
		if (pk != null)
			for (String a : alts) {
				byte[] b = fromPack(pk, a + ".mcmeta");
				if (b != null) return b;
			}
		return vanilla(alts[0] + ".mcmeta");
	}

	public static byte[] img(C c, String v) {
		// Preview source image: c: and t: tint the entry icon, s: is a sky thumbnail, and p: and
		// l: use the row containing the icon path or else the first row.
		if (v.startsWith("c:")) {
			byte[] b = vanilla(c.ic);
			return b == null ? null : tint(b, Integer.parseInt(v.substring(2), 16));
		}
		if (v.startsWith("s:")) return SkyLibrary.thumb(Integer.parseInt(v.substring(2)));
		if (v.startsWith("t:")) {
			byte[] b = vanilla(c.ic);
			return b == null ? null : tint(b, tintColor(Integer.parseInt(v.substring(2))));
		}
		if (v.startsWith("p:")) {
			for (String[] t : c.t) for (String a : t) if (a.equals(c.ic)) return packAny(v.substring(2), t);
			return packAny(v.substring(2), c.t[0]);
		}
		if (v.startsWith("l:")) {
			for (String[] t : c.t) for (String a : t) if (a.equals(c.ic)) return StylesLibrary.get(c.lib, v.substring(2), t[0]);
			byte[] b = StylesLibrary.get(c.lib, v.substring(2), c.t[0][0]);
			return b != null ? b : vanilla(c.ic);
		}
		return vanilla(c.ic);
	}

	// preview texture for an entry and choice, registered once and cached
	public static class_2960 prv(C c, String v) {
		// For "t:0" the current colour from Hud.ac() is part of the key, so changing it gives a
		// new preview.
		String key = c.id + "|" + v + (v.equals("t:0") ? "|" + (Hud.ac() & 0xffffff) : "");
		class_2960 id = PREVIEWS.get(key);
		if (id != null) return id;
		// The id is the key's hash in hex under azure:sty/.
		id = class_2960.method_60655("azure", "sty/" + Integer.toHexString(key.hashCode()));
		// At 900 cached previews every cached id is passed to method_4615 and the cache is
		// emptied.
		if (PREVIEWS.size() >= 900) {
			class_1060 tm = class_310.method_1551().method_1531();
			for (class_2960 o : PREVIEWS.values()) tm.method_4615(o);
			PREVIEWS.clear();
		}
		// Cached before the image is built, so a preview that fails to build keeps its id and is
		// not tried again.
		PREVIEWS.put(key, id);
		try {
			byte[] b = img(c, v);
			// When the icon path gives nothing for a pack or library choice, each row is tried in
			// order, and a trident entity texture is turned into an upright icon.
			if (b == null && (v.startsWith("l:") || v.startsWith("p:")))
				for (String[] t : c.t) {
					b = v.startsWith("l:") ? StylesLibrary.get(c.lib, v.substring(2), t[0]) : packAny(v.substring(2), t);
					if (b != null) {
						if (c.id.equals("trident") && t[0].startsWith("entity/")) {
							byte[] tb = tridentIcon(b);
							if (tb != null) b = tb;
						}
						break;
					}
				}
			if (b == null) b = vanilla(c.ic);
			// Whole armor sets (ids ending "armor") show all four pieces in a 2×2 grid instead.
			if (c.id.endsWith("armor") && !v.startsWith("s:")) {
				byte[] q = armorQuad(c, v);
				if (q != null) b = q;
			}
			// Crystal choices other than tints are shown as an isometric cube when the texture has
			// a usable layout.
			if (c.id.equals("crystal") && !v.startsWith("t:") && !v.startsWith("c:")) {
				byte[] cb = cubeIcon(b);
				if (cb != null) b = cb;
			}
			if (c.id.equals("water")) b = multiply(b, 0x3F76E4);
			class_1011 n0;
			// If the bytes do not decode, the entry's game icon is used.
			try { n0 = class_1011.method_4309(new ByteArrayInputStream(b)); }
			catch (Throwable e) { n0 = class_1011.method_4309(new ByteArrayInputStream(vanilla(c.ic))); }
			if (n0 != null) {
				class_1011 ni = n0;
				if (c.crop != null) {
					// Crop values are scaled by width/64, e.g. a 64-wide shield texture gives k 1
					// and a 12×12 square from 1, 6.
					int k = Math.max(1, ni.method_4307() / 64);
					class_1011 sq = new class_1011(c.crop[2] * k, c.crop[3] * k, false);
					for (int y = 0; y < c.crop[3] * k; y++)
						for (int x = 0; x < c.crop[2] * k; x++)
							sq.method_61941(x, y, ni.method_61940(Math.min(ni.method_4307() - 1, c.crop[0] * k + x),
									Math.min(ni.method_4323() - 1, c.crop[1] * k + y)));
					ni.close();
					ni = sq;
				} else if (ni.method_4323() > ni.method_4307()) { // animation strip: first frame only
					class_1011 sq = new class_1011(ni.method_4307(), ni.method_4307(), false);
					for (int y = 0; y < ni.method_4307(); y++)
						for (int x = 0; x < ni.method_4307(); x++)
							sq.method_61941(x, y, ni.method_61940(x, y));
					ni.close();
					ni = sq;
				}
				class_310.method_1551().method_1531().method_4616(id, new class_1043(() -> "azure_sty", ni));
			}
		} catch (Throwable ignored) { }
		return id;
	}

	static void deleteTree(Path p) {
		try {
			if (!Files.exists(p)) return;
			try (Stream<Path> w = Files.walk(p)) {
				// Reverse order deletes children before their folders; a file that cannot be
				// deleted is left and the rest continue.
				w.sorted(Comparator.reverseOrder()).forEach(f -> {
					try { Files.delete(f); } catch (Throwable ignored) { }
				});
			}
		} catch (Throwable ignored) { }
	}

	static final String SKY_DIR = "assets/minecraft/optifine/sky/world0/";
	/**
	 * Unpacks the sky archive into optifine/sky/world0 inside the new pack and puts each png's
	 * bytes into sp under its archive name, so registerSky can register them directly.
	 */
	static boolean writeSkyPack(Path d, int i, Map<String, byte[]> sp) throws Exception {
		// Returns false when SkyLibrary.sky gives no file for this index. Nothing is written then.
		Path z = SkyLibrary.sky(i); if (z == null) return false;
		Path o = d.resolve(SKY_DIR); Files.createDirectories(o);
		Set<String> got = new HashSet<>();
		try (ZipFile zf = new ZipFile(z.toFile())) {
			Enumeration<? extends ZipEntry> en = zf.entries();
			while (en.hasMoreElements()) {
				ZipEntry e = en.nextElement(); if (e.isDirectory()) continue;
				byte[] b; try (InputStream in = zf.getInputStream(e)) { b = in.readAllBytes(); }
				Path f = o.resolve(e.getName()).normalize();
				// Entries whose path would land outside the sky folder are skipped.
				if (!f.startsWith(o.normalize())) continue;
				Files.createDirectories(f.getParent());
				Files.write(f, b); got.add(e.getName().toLowerCase());
				if (e.getName().toLowerCase().endsWith(".png")) sp.put(e.getName(), b);
			}
		}
		// A 1×1 transparent image; sky layers 1 to 48 that another pack defines but this archive
		// lacks are pointed at it, so only this sky shows.
		BufferedImage bl = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(bl, "png", bo);
		Files.write(o.resolve("azure_blank.png"), bo.toByteArray());
		sp.put("azure_blank.png", bo.toByteArray());
		// blank out sky layers of other packs that this sky does not replace
		for (int k = 1; k <= 48; k++)
			if (!got.contains("sky" + k + ".properties") && top("optifine/sky/world0/sky" + k + ".properties") != null)
				Files.writeString(o.resolve("sky" + k + ".properties"), "source=./azure_blank.png\n");
		return true;
	}

	/**
	 * Choices last built into the pack; apply compares against it to find changed entries and
	 * replaces it when the build finishes.
	 */
	static Map<String, String> applied = new HashMap<>();
	static volatile boolean again;
	static volatile boolean filterChanged;
	static volatile boolean skyChanged; // only re-register the sky when it actually changed
	static final List<class_2960> SKY_TEXTURES = new ArrayList<>();
	static boolean overlayOpen;
	/**
	 * Finishing step of a build, held while the overlay is up and run by tick once it is gone.
	 */
	static Runnable pend;
	/**
	 * This class only ever sets it to true.
	 */
	public static volatile boolean lq;
	static volatile boolean modelChanged;
	static volatile boolean modelRequired;
	/**
	 * Cobweb texture object last seen by tick, used to notice when it is replaced.
	 */
	static Object lastTex;
	static int tickCount;

	static void refreshSky(class_310 m, Map<String, byte[]> sp) {
		// Textures are registered before the skybox mod reloads and again afterwards.
		registerSky(m, sp);
		applySkyPack(m);
		registerSky(m, sp);
	}

	static void registerSky(class_310 m, Map<String, byte[]> sp) {
		// Ids from the previous sky go through method_4615 first, so SKY_TEXTURES lists only the
		// current set.
		for (class_2960 i : SKY_TEXTURES) m.method_1531().method_4615(i);
		SKY_TEXTURES.clear();
		try {
			for (Map.Entry<String, byte[]> e : sp.entrySet()) {
				class_1011 ni = class_1011.method_4309(new ByteArrayInputStream(e.getValue()));
				// Registered as the lower-cased name under optifine/sky/world0/, the same path the
				// files have in the pack.
				class_2960 i = class_2960.method_60656("optifine/sky/world0/" + e.getKey().toLowerCase());
				m.method_1531().method_4616(i, new class_1043(() -> "azure_sky", ni));
				SKY_TEXTURES.add(i);
			}
		} catch (Throwable e) {
			ConfigFiles.lg("sky style failed: " + e);
		}
	}

	/**
	 * Reads applied, which is what was last built, not the pending selection.
	 */
	public static boolean skyOn() { return applied.getOrDefault("sky", "").startsWith("s:"); }

	// has the skybox mod reload its skies from our pack alone, or from the whole stack when no sky is picked
	static void applySkyPack(class_310 m) {
		try {
			class_3283 repo = m.method_1520();
			class_3288 pk = repo.method_14449("file/azure_styles");
			// With a sky on and the pack known, only azure_styles is given; otherwise the list
			// from method_29211 is used.
			List<class_3262> packs = skyOn() && pk != null ? new ArrayList<>(List.of(pk.method_14458())) : repo.method_29211();
			try (class_6861 manager = new class_6861(class_3264.field_14188, packs)) {
				// The listener class and its methods are found by name, and setAccessible lets
				// non-public methods be called; when the class is absent, the exception is logged
				// and nothing else changes.
				Class<?> k = Class.forName("me.talranex.mods.nuit.resource.SkyboxResourceListener");
				Object l = k.getConstructor().newInstance();
				Method readFiles = k.getDeclaredMethod("readFiles", class_3300.class);
				readFiles.setAccessible(true);
				Object mp = readFiles.invoke(l, manager);
				Method applySkyboxes = k.getDeclaredMethod("applySkyboxes", Map.class);
				applySkyboxes.setAccessible(true);
				applySkyboxes.invoke(l, mp);
			}
			Sky.sig = "";
		} catch (Throwable e) {
			ConfigFiles.lg("sky style failed: " + e);
		}
	}

	static List<String> paths(C c) {
		List<String> o = new ArrayList<>();
		// Only index 0 of each row is written, and model textures from extraTextures are added for
		// entries with models.
		for (String[] t : c.t) o.add(t[0]);
		o.addAll(extraTextures(c));
		return o;
	}

	// the entry's alternatives for a path, else one ending in the same frame digit, else the first
	static String[] matchTexture(C c, String p) {
		for (String[] t : c.t) if (t[0].equals(p)) return t;
		// The character five from the end is the last one before ".png", e.g. "block/fire_1.png"
		// gives '1', so a frame path not in the list still finds a row for the same frame.
		char k = p.charAt(p.length() - 5);
		for (String[] t : c.t) if (t[0].charAt(t[0].length() - 5) == k) return t;
		return c.t[0];
	}

	static byte[][] baseTextures(String p) {
		// The winning non-user copy is used with the .mcmeta from the same pack; without one, the
		// game's own texture and .mcmeta are used.
		Object[] r = cur("textures/" + p, null);
		if (r == null) return new byte[][]{ vanilla(p), vanilla(p + ".mcmeta") };
		Object[] m = cur("textures/" + p + ".mcmeta", (String) r[1]);
		return new byte[][]{ (byte[]) r[0], m == null ? null : (byte[]) m[0] };
	}

	// {texture, mcmeta} for a choice, plus the unprojected crystal texture as a third entry
	static byte[][] sourceTextures(C c, String v, String p) {
		if (!v.startsWith("t:") && !v.startsWith("c:")) {
			String[] t = matchTexture(c, p);
			if (v.startsWith("p:")) {
				String pk = v.substring(2);
				// Item paths other than the crystal first try the texture the pack's model really
				// shows, without an .mcmeta.
				if (p.startsWith("item/") && !c.id.equals("crystal")) {
					byte[] mb = modelTexture(pk, p.substring(5, p.length() - 4));
					if (mb != null) return new byte[][]{ mb, null };
				}
				for (String a : t) {
					byte[] b = fromPack(pk, a);
					// For the crystal's item path the cube icon comes first and the raw texture
					// third: apply writes the raw one into the pack with a generated cube model,
					// and the icon goes to the live texture.
					if (b != null && c.id.equals("crystal") && p.startsWith("item/")) {
						byte[] cb = cubeIcon(b);
						if (cb != null) return new byte[][]{ cb, fromPack(pk, a + ".mcmeta"), b };
					}
					if (b != null) return new byte[][]{ b, fromPack(pk, a + ".mcmeta") };
				}
				return null;
			}
			if (v.startsWith("l:")) {
				byte[] b = StylesLibrary.get(c.lib, v.substring(2), t[0]);
				if (b != null && c.id.equals("crystal") && p.startsWith("item/")) {
					byte[] cb = cubeIcon(b);
					if (cb != null) return new byte[][]{ cb, StylesLibrary.get(c.lib, v.substring(2), t[0] + ".mcmeta"), b };
				}
				return b == null ? null : new byte[][]{ b, StylesLibrary.get(c.lib, v.substring(2), t[0] + ".mcmeta") };
			}
			return null;
		}
		byte[][] b = baseTextures(p);
		if (b[0] == null) return null;
		// c: is a hex colour and t: a palette index; the .mcmeta is kept so animation frames still
		// line up.
		return new byte[][]{ tint(b[0], v.startsWith("c:") ? Integer.parseInt(v.substring(2), 16) : tintColor(Integer.parseInt(v.substring(2)))), b[1] };
	}

	static byte[] armorSource(C c, String v, String p) {
		if (!v.startsWith("t:") && !v.startsWith("c:")) {
			// e.g. entity/equipment/humanoid/diamond.png falls back to
			// models/armor/diamond_layer_1.png when the pack lacks the first.
			String alt = p.replace("entity/equipment/humanoid/", "models/armor/").replace(".png", "_layer_1.png");
			if (v.startsWith("p:")) {
				byte[] b = fromPack(v.substring(2), p);
				return b != null ? b : fromPack(v.substring(2), alt);
			}
			if (v.startsWith("l:")) return StylesLibrary.get(c.lib, v.substring(2), p);
			return null;
		}
		byte[][] b = baseTextures(p);
		return b[0] == null ? null
				: tint(b[0], v.startsWith("c:") ? Integer.parseInt(v.substring(2), 16) : tintColor(Integer.parseInt(v.substring(2))));
	}

	// cobweb opacity and fire shape settings
	static BufferedImage applyFilters(C c, BufferedImage im) {
		BufferedImage o = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_ARGB);
		// e.g. a cobweb opacity of 35 multiplies each alpha by 0.35; other entries keep their
		// alpha.
		float k = c.id.equals("cobweb") && Cfg.on("seecob") ? Cfg.gi("seecob.op", 35) / 100f : 1f;
		int fs = c.id.equals("fire") ? fireShape() : 0;
		int fw = im.getWidth();
		for (int y = 0; y < im.getHeight(); y++)
			for (int x = 0; x < im.getWidth(); x++) {
				int p = im.getRGB(x, y);
				if (k < 1f) p = Math.round((p >>> 24) * k) << 24 | p & 0xffffff;
				// y % fw treats a tall animation strip as square frames, so each frame gets the
				// same outline.
				if (fs > 0 && !fireKeep(fs, x, y % fw, fw)) p = 0;
				o.setRGB(x, y, p);
			}
		return o;
	}

	/**
	 * 0 when off, otherwise the chosen shape plus one, so shapes run from 1.
	 */
	static int fireShape() { return Cfg.on("fireshape") ? Cfg.gi("fireshape.sh", 0) + 1 : 0; }

	// whether a pixel stays below the outline of fire shape s
	static boolean fireKeep(int s, int x, int y, int w) {
		// e.g. shape 1 on a 16-wide texture keeps rows from round(16 × 0.55) = 9 down; shape 2
		// keeps at least one row, and shapes 4 to 6 vary the height across the width.
		double u = (x + 0.5) / w;
		double h;
		if (s == 1) h = 0.45;
		else if (s == 2) h = Math.max(0.0625, 1.0 / w);
		else if (s == 3) h = 0.6;
		else if (s == 4) h = 0.15 + 0.55 * (1.0 - Math.abs(u * 4.0 % 1.0 * 2.0 - 1.0));
		else if (s == 5) h = 0.38 + 0.14 * Math.sin(u * Math.PI * 4.0);
		else h = 0.2 + 0.6 * Math.sin(u * Math.PI);
		return y >= Math.round(w * (1.0 - h));
	}

	public static void cob() {
		filterChanged = true; // makes the next run filter the cobweb and fire textures again
		apply();
	}

	/**
	 * A call during a build only sets again; the finishing step clears busy on the game thread and
	 * then starts one more build.
	 */
	public static void apply() { if (busy) { again = true; return; } busy = true; again = false;
		boolean fc = filterChanged; filterChanged = false;
		class_310 m = class_310.method_1551();
		// The choices are read on the calling thread, so the worker builds from a fixed snapshot.
		Map<String, String> now = off() ? new HashMap<>() : new HashMap<>(sel());
		Map<String, String> was = new HashMap<>(applied);
		// Kept so the finishing step can tell whether applied was replaced during the build, e.g.
		// by redo; a replaced map is left in place for the extra pass.
		Map<String, String> prev = applied;
		Map<String, byte[]> sp = new java.util.LinkedHashMap<>();
		Thread th = new Thread(() -> {
			boolean any = false;
			boolean ok = false;
			// Whether the pack in place has the generated crystal model; compared with
			// modelRequired after the build.
			boolean m0 = Files.exists(resourcePacksDir().resolve(PACK_DIR_NAME).resolve("assets/minecraft/models/item/end_crystal.json"));
			modelRequired = false; // set again below when a crystal cube model is written
			Map<String, Object[]> lv = new java.util.LinkedHashMap<>(); // path to {image, frame time}, applied on the game thread
			// Built in sty_new beside the config and swapped in only when the build succeeds.
			Path d = Cfg.CONFIG_PATH.getParent().resolve("azure/sty_new");
			try {
				// Model hashes before the build, compared afterwards to set modelChanged.
				String mb0 = listModelHashes(resourcePacksDir().resolve(PACK_DIR_NAME));
				deleteTree(d);
				for (C c : list()) {
					String v = now.getOrDefault(c.id, "");
					// Changed when the choice differs from the last built one, or when the filter
					// settings changed for cobweb and fire.
					boolean ch = !v.equals(was.getOrDefault(c.id, ""))
							|| (fc && (c.id.equals("cobweb") || c.id.equals("fire")));
					// An entry with no choice is still visited when it just changed, so its live
					// texture is refreshed from the base texture.
					if (v.isEmpty() && !ch) continue;
					boolean pw = packWins(c);
					for (String p : paths(c)) {
						String ow = ownPath(p);
						if (pw && ow != null) { // the user pack's copy wins: only hand its filtered image to the live textures
							if (ch) { Object[] r2 = cur("textures/" + p, "file/" + ow);
								if (r2 != null) { BufferedImage im2 = readImage((byte[]) r2[0]);
									Object[] m2 = cur("textures/" + p + ".mcmeta", "file/" + ow);
									if (im2 != null) lv.put(p, new Object[]{ applyFilters(c, im2), frameTime(m2 == null ? null : (byte[]) m2[0]) }); } }
							continue; }
						// r is {texture, mcmeta} or, for the crystal, also a third raw texture;
						// null with no choice or no source.
						byte[][] r = v.isEmpty() ? null : sourceTextures(c, v, p);
						if (r != null && r[0] != null) {
							Path f = d.resolve("assets/minecraft/textures/" + p);
							Files.createDirectories(f.getParent());
							// For the crystal the raw texture goes into the pack, and a cube model
							// is generated from its size.
							Files.write(f, r.length > 2 ? r[2] : r[0]);
							if (r.length > 2) {
								modelRequired = true;
								Path mf = d.resolve("assets/minecraft/models/item/end_crystal.json");
								Files.createDirectories(mf.getParent());
								Files.writeString(mf, crystalModel(readImage(r[2]))); }
							if (r[1] != null) Files.write(d.resolve("assets/minecraft/textures/" + p + ".mcmeta"), r[1]);
							any = true;
							// Puts the non-user item or block json back on top, so a user pack's
							// json cannot route around the written texture.
							if (!c.id.equals("crystal") && !v.startsWith("p:")) copyVanillaJson(d, p);
							if (v.startsWith("l:") && p.startsWith("item/") && !c.id.equals("crystal")) { // a library piece may bring its own display transforms
								byte[] dj = StylesLibrary.get(c.lib, v.substring(2), matchTexture(c, p)[0] + ".display.json");
								if (dj != null) { String nm = p.substring(5, p.length() - 4);
									Path mf = d.resolve("assets/minecraft/models/item/" + nm + ".json");
									Files.createDirectories(mf.getParent());
									// The json uses the generated parent with layer0 pointing at
									// the same item, and inserts the library's display block
									// unchanged.
									Files.writeString(mf, "{\"parent\":\"minecraft:item/generated\",\"textures\":{\"layer0\":\"minecraft:item/" + nm + "\"},\"display\":" + new String(dj, java.nio.charset.StandardCharsets.UTF_8) + "}"); }
							}
						}
						if (!ch) continue; // unchanged: nothing to refresh live
						byte[][] o = r != null && r[0] != null ? r : baseTextures(p); // no picked source: refresh from the current texture
						if (o[0] == null) continue;
						BufferedImage im = readImage(o[0]);
						// Live textures get the filtered image plus the frame time from the
						// .mcmeta.
						if (im != null) lv.put(p, new Object[]{ applyFilters(c, im), frameTime(o[1]) });
					}
					if (!v.isEmpty() && !v.startsWith("p:") && c.models.length > 0 // game block models, unless a winning user pack owns the entry
							&& !(pw && packOwns(c)) && copyVanillaModels(d, c)) any = true;
					// Pack choices copy that pack's json, with what it references, for each path a
					// winning user pack does not own; when nothing is copied, the non-user json is
					// restored instead.
					if (v.startsWith("p:") && !c.id.equals("crystal"))
						for (String p : paths(c)) {
							if (pw && ownPath(p) != null) continue;
							if (copyModel(v.substring(2), d, p)) any = true;
							else copyVanillaJson(d, p);
						}
				}
				// With armor split into pieces, layer 1 of each set is rebuilt from the base
				// texture and each picked piece's region; skipped when a winning user pack has
				// that layer.
				if (sep()) for (C[] grp : new C[][]{ DIAMOND_PIECES, NETHERITE_PIECES }) {
					String lf = grp[0].layerFile;
					boolean ch = false, anyv = false;
					for (C pc : grp) if (pc.armorRegion != null) {
						String v = now.getOrDefault(pc.id, "");
						if (!v.equals(was.getOrDefault(pc.id, ""))) ch = true;
						if (!v.isEmpty()) anyv = true;
					}
					if ((ch || anyv) && (!packWins(grp[0]) || top("textures/" + lf) == null)) {
						byte[][] bs = baseTextures(lf);
						if (bs[0] != null) {
							BufferedImage b0 = readImage(bs[0]);
							Map<C, BufferedImage> pim = new HashMap<>();
							// The output scale is the largest of the base and picked piece widths
							// over 64, e.g. a 64-wide base and a 128-wide piece give k 2.
							int k = Math.max(1, b0.getWidth() / 64);
							for (C pc : grp) if (pc.armorRegion != null) {
								String v = now.getOrDefault(pc.id, "");
								if (v.isEmpty()) continue;
								byte[] pb = armorSource(pc, v, lf);
								BufferedImage pi = pb == null ? null : readImage(pb);
								if (pi != null) { pim.put(pc, pi); k = Math.max(k, pi.getWidth() / 64); }
							}
							// Height follows the base's aspect, e.g. a 64×32 base at k 2 gives
							// 128×64, filled first by resampling the base.
							BufferedImage out = new BufferedImage(64 * k, b0.getHeight() * 64 * k / b0.getWidth(), BufferedImage.TYPE_INT_ARGB);
							for (int y = 0; y < out.getHeight(); y++)
								for (int x = 0; x < out.getWidth(); x++)
									out.setRGB(x, y, b0.getRGB(x * b0.getWidth() / out.getWidth(), y * b0.getHeight() / out.getHeight()));
							for (C pc : grp) {
								BufferedImage pi = pim.get(pc);
								if (pi == null) continue; // unpicked piece keeps the base pixels
								int pk = Math.max(1, pi.getWidth() / 64);
								for (int y = 0; y < pc.armorRegion[3] * k; y++)
									for (int x = 0; x < pc.armorRegion[2] * k; x++) {
										// Source coordinates convert from the output scale k to
										// the piece's own scale pk; writes outside the output are
										// dropped.
										int sx = Math.min(pi.getWidth() - 1, (pc.armorRegion[0] * k + x) * pk / k);
										int sy = Math.min(pi.getHeight() - 1, (pc.armorRegion[1] * k + y) * pk / k);
										int dx = pc.armorRegion[0] * k + x, dy = pc.armorRegion[1] * k + y;
										if (dx < out.getWidth() && dy < out.getHeight()) out.setRGB(dx, dy, pi.getRGB(sx, sy));
									}
							}
							// Written to the pack only when some piece is picked, but the live
							// texture is always refreshed, so clearing every piece puts the base
							// pixels back live.
							if (anyv) {
								Path f = d.resolve("assets/minecraft/textures/" + lf);
								Files.createDirectories(f.getParent());
								java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
								javax.imageio.ImageIO.write(out, "png", bo);
								Files.write(f, bo.toByteArray()); any = true;
							}
							lv.put(lf, new Object[]{ out, 1 });
						}
					}
				}
				String sv = now.getOrDefault("sky", "");
				skyChanged = !sv.equals(was.getOrDefault("sky", ""));
				// A sky counts toward any only when its archive was found.
				if (sv.startsWith("s:") && writeSkyPack(d, Integer.parseInt(sv.substring(2)), sp)) any = true;
				modelChanged = !listModelHashes(d).equals(mb0);
				// pack.mcmeta is written only when a texture, model or sky went in; enableSkinPack
				// later turns the pack off when nothing did.
				if (any) Files.writeString(d.resolve("pack.mcmeta"),
						"{\"pack\":{\"description\":\"Azure Styles\",\"pack_format\":75,\"min_format\":65,\"max_format\":9999}}");
				// Any failure leaves ok false, and the finishing step then keeps the old pack and
				// only clears busy.
				ok = true;
			} catch (Throwable ignored) { }
			boolean on = any, built = ok;
			// A change in whether the crystal model is needed sets lq.
			if (m0 != modelRequired) lq = true;
			Runnable fin = () -> {
				if (!built) { busy = false; if (again) apply(); return; }
				// The new tree replaces the old pack folder before live textures and pack order
				// are updated.
				swapDir(d, resourcePacksDir().resolve(PACK_DIR_NAME));
				for (Map.Entry<String, Object[]> en : lv.entrySet()) try {
					if (LiveTextures.put(en.getKey(), (BufferedImage) en.getValue()[0], (Integer) en.getValue()[1])) lq = true;
				} catch (Throwable ignored) { }
				if (modelChanged) lq = true;
				LiveTextures.gui();
				if (applied == prev) applied = now;
				enableSkinPack(m, on);
				if (skyChanged) refreshSky(m, sp);
				busy = false;
				if (again) apply();
			};
			// Finishing runs on the game thread; while the overlay is up it waits in pend for
			// tick.
			m.execute(() -> { if (m.method_18506() != null) pend = fin; else fin.run(); });
		}, "azure-styles"); th.setDaemon(true); th.start();
	}

	static void swapDir(Path n, Path d) { // move the new pack into place, copying when a move is not possible
		deleteTree(d);
		if (!Files.exists(n)) return;
		// A move can fail, e.g. across file systems; then the tree is copied file by file and the
		// source deleted.
		try { Files.move(n, d); return; } catch (Throwable e) { }
		try (Stream<Path> w = Files.walk(n)) {
			for (Path f : (Iterable<Path>) w::iterator) {
				Path o = d.resolve(n.relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(o);
				else Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Throwable ignored) { }
		deleteTree(n);
	}
	/**
	 * A 4×4 texel square of texture #0 starting at u, v.
	 */
	static String cuboidFace(int u, int v) {
		return "{\"uv\":[" + u + "," + v + "," + (u + 4) + "," + (v + 4) + "],\"texture\":\"#0\"}"; }
	/**
	 * A cube from a to b on all three axes, with its faces laid out as a cube net: up and down in
	 * row v, and the four sides in row v + 4.
	 */
	static String cuboidElement(float a, float b, int v) {
		return "{\"from\":[" + a + "," + a + "," + a + "],\"to\":[" + b + "," + b + "," + b + "],"
				+ "\"faces\":{\"up\":" + cuboidFace(4, v) + ",\"down\":" + cuboidFace(8, v)
				+ ",\"north\":" + cuboidFace(4, v + 4) + ",\"south\":" + cuboidFace(12, v + 4)
				+ ",\"east\":" + cuboidFace(0, v + 4) + ",\"west\":" + cuboidFace(8, v + 4) + "}}"; }
	static String crystalModel(BufferedImage im) {
		// outer cube from v=0, inner core from v=8 only when the texture is at least as tall as wide
		boolean core = im.getHeight() >= im.getWidth();
		// Outer cube from 2 to 14 and, with core, an inner cube from 4.5 to 11.5, both on the
		// item's own texture.
		return "{\"parent\":\"minecraft:block/block\",\"textures\":{\"0\":\"minecraft:item/end_crystal\",\"particle\":\"minecraft:item/end_crystal\"},\"elements\":["
				+ cuboidElement(2f, 14f, 0) + (core ? "," + cuboidElement(4.5f, 11.5f, 8) : "") + "]}"; }

	static int frameTime(byte[] mm) {
		if (mm == null) return 1;
		try { JsonObject o = JsonParser.parseString(new String(mm, java.nio.charset.StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonObject("animation");
			// frametime from the animation block, at least 1; missing or unreadable metadata gives
			// 1.
			return o != null && o.has("frametime") ? Math.max(1, o.get("frametime").getAsInt()) : 1;
		} catch (Throwable e) { return 1; }
	}

	static int firstFileIndex(java.util.List<String> l) {
		for (int i = 0; i < l.size(); i++) if (l.get(i).startsWith("file/")) return i;
		return l.size();
	}

	static void enableSkinPack(class_310 m, boolean on) { try {
		class_3283 repo = m.method_1520();
		String id = "file/" + PACK_DIR_NAME;
		if (on && !repo.method_29206().contains(id)) repo.method_14445();
		List<String> old = new ArrayList<>(repo.method_29210()), ids = new ArrayList<>(old);
		ids.remove(id); // re-added last, so it sits on top
		if (on) ids.add(id);
		// With no change there is nothing to save, and the pack list is left alone.
		if (ids.equals(old)) return;
		repo.method_14447(ids);
		lastPackKey = String.valueOf(repo.method_29210()); // own change, not the user's: the tick must not read this as an outside one
		java.util.List<String> op = m.field_1690.field_1887;
		// The same change goes into field_1887, and method_1640 is called so that list stays in
		// step.
		op.remove(id); if (on) op.add(id); m.field_1690.method_1640();
	} catch (Throwable ignored) { } }

	/**
	 * -1 means not yet seen, so the first observation can be told apart from a change.
	 */
	static int lastCobOpacity = -1, lastFireShape = -1;
	static String lastPackKey;
	public static void tick() {
		// The held finishing step runs on the first tick after the overlay closes, before the
		// every-tenth-tick check.
		if (pend != null && class_310.method_1551().method_18506() == null) { Runnable r = pend; pend = null; r.run(); }
		// The rest runs on every tenth call, and never while a build is in progress.
		if (++tickCount % 10 != 0 || busy) return;
		try { class_310 mc = class_310.method_1551();
			boolean ov = mc.method_18506() != null;
			// a resource reload just finished: hand the sky to the skybox mod again
			if (overlayOpen && !ov && skyOn()) applySkyPack(mc);
			overlayOpen = ov;
			if (!ov) {
				String pk = String.valueOf(mc.method_1520().method_29210());
				// lastPackKey is null until the first check, which only records the list; with no
				// choices a change is just recorded.
				if (lastPackKey != null && !pk.equals(lastPackKey) && !sel().isEmpty()) {
					lastPackKey = pk; scanned = false; redo(); return; // the pack list changed outside this mod: rescan and re-apply every selection
				}
				lastPackKey = pk;
			}
		} catch (Throwable ignored) { }
		// 100 stands for no cobweb filter.
		int k = Cfg.on("seecob") ? Cfg.gi("seecob.op", 35) : 100;
		int fk = fireShape();
		// The cobweb texture is looked up only while a filter is active.
		Object t = k >= 100 && fk <= 0 ? null : LiveTextures.getTexture("block/cobweb.png");
		if (fk != lastFireShape) {
			boolean f0 = lastFireShape < 0;
			lastFireShape = fk; lastTex = t;
			if (!f0 || fk > 0) cob(); // first observation rebuilds only when a shape is active
		}
		if (k != lastCobOpacity) {
			// ly is true when the opacity crosses 100, that is, when the filter turns on or off.
			// Unless this is the first observation, method_3279 is then called on field_1769 when
			// both it and field_1687 are set.
			boolean ly = (lastCobOpacity < 100) != (k < 100), fst = lastCobOpacity < 0;
			lastCobOpacity = k; lastTex = t;
			if (!fst || k < 100) cob();
			class_310 m = class_310.method_1551();
			if (ly && !fst && m.field_1769 != null && m.field_1687 != null) m.field_1769.method_3279();
			return;
		}
		// the live cobweb texture was replaced: filter it again
		if ((k < 100 || fk > 0) && t != lastTex) { lastTex = t; cob(); }
	}
}

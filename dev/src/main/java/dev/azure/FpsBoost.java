/*
 * Every 20th call, or when forced, reads the fpsboost settings. When the preset number changes, it
 * copies that preset's values into the settings. It builds a signature from the enabled flag and
 * all values, and does work only when that signature differs. Then it restores the user's saved
 * video options, lowers them again if the boost is on, and pushes the related flags to two other
 * configs. save and restore share the o.* keys and the o.saved flag, so the user's options are
 * captured once per apply and put back once.
 */
package dev.azure;

import dev.bridelor.FrBs;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;

public class FpsBoost {
	/**
	 * The empty signature makes the first check always apply. A lastPreset of -1 means no preset
	 * has been seen yet.
	 */
	static String signature = ""; static boolean act; static int lastPreset = -1, tickCount;
	/**
	 * Each row lines up column by column with KEYS. Preset p uses row p-1, and p 0 means custom
	 * values.
	 */
	static final int[][] PRESETS = {
		{12, 8, 1, 1, 0, 1, 100, 1, 0,  1, 100, 1, 1, 0, 0, 0},
		{ 8, 6, 2, 1, 1, 1,  75, 1, 1,  1,  80, 1, 1, 1, 0, 0},
		{ 5, 5, 2, 1, 1, 1,  50, 1, 1,  1,  60, 1, 1, 1, 0, 0}
	};
	static final String[] KEYS = {"rd", "sd", "pt", "cl", "ao", "bb", "ed", "sh", "mm", "ft", "ftd", "ftp", "ftb", "bk", "fb", "fy"};
	static int get(String k, int d) { return Cfg.gi("fpsboost." + k, d); }
	static void store(String k, int v) { Cfg.si("fpsboost." + k, v); }
	public static void tick(boolean force) {
		// tickCount++ % 20 lets calls 0, 20, 40 and so on through.
		if (!force && tickCount++ % 20 != 0) return;
		class_310 m = class_310.method_1551();
		boolean on = Cfg.on("fpsboost"); int p = get("pr", 1);
		// The first run only records the preset, so values already stored are not overwritten at
		// startup.
		if (lastPreset == -1) lastPreset = p;
		// For example, switching pr from 1 to 3 while on writes row 2: rd 5, sd 5, pt 2 and so on.
		if (on && p != lastPreset && p > 0) { int[] v = PRESETS[p - 1]; for (int i = 0; i < KEYS.length; i++) store(KEYS[i], v[i]); }
		lastPreset = p;
		// Settings are reapplied only when the enabled flag or one of the values changed.
		StringBuilder b = new StringBuilder(on ? "1" : "0"); for (String k : KEYS) b.append(',').append(get(k, -1));
		String s = b.toString(); if (s.equals(signature)) return; signature = s;
		// Restoring first means apply always starts from the user's own values, and turning the
		// boost off leaves them restored.
		restore(m); if (on) apply(m); sync(on);
	}
	static void save(class_315 o) {
		// Keeps the first snapshot; restore clears the flag so the next apply takes a new one.
		if (Cfg.gi("fpsboost.o.saved", 0) == 1) return;
		store("o.rd", o.method_42503().method_41753()); store("o.sd", o.method_42510().method_41753());
		store("o.pt", o.method_42475().method_41753().ordinal()); store("o.cl", o.method_42528().method_41753().ordinal());
		store("o.ao", o.method_41792().method_41753() ? 1 : 0); store("o.bb", o.method_41805().method_41753());
		// Stored as a whole percent, so 0.75 becomes 75.
		store("o.ed", (int) Math.round(o.method_42517().method_41753() * 100.0));
		store("o.sh", o.method_42435().method_41753() ? 1 : 0); store("o.mm", o.method_42563().method_41753());
		store("o.saved", 1);
	}
	static void restore(class_310 m) {
		if (Cfg.gi("fpsboost.o.saved", 0) != 1) return;
		class_315 o = m.field_1690;
		o.method_42503().method_41748(get("o.rd", 12)); o.method_42510().method_41748(get("o.sd", 12));
		// The stored ordinal is clamped to 0 to 2 before indexing.
		o.method_42475().method_41748(class_4066.values()[Math.max(0, Math.min(2, get("o.pt", 0)))]);
		o.method_42528().method_41748(class_4063.values()[Math.max(0, Math.min(class_4063.values().length - 1, get("o.cl", 2)))]);
		o.method_41792().method_41748(get("o.ao", 1) == 1); o.method_41805().method_41748(get("o.bb", 2));
		o.method_42517().method_41748(get("o.ed", 100) / 100.0); o.method_42435().method_41748(get("o.sh", 1) == 1);
		o.method_42563().method_41748(get("o.mm", 4)); store("o.saved", 0); o.method_1640();
	}
	static void apply(class_310 m) {
		class_315 o = m.field_1690; save(o);
		int rd = get("rd", 12); int sd = get("sd", 8);
		// Distances are only ever lowered. rd 12 with a current 8 keeps 8.
		if (rd > 0 && rd < o.method_42503().method_41753()) o.method_42503().method_41748(rd);
		if (sd > 0 && sd < o.method_42510().method_41753()) o.method_42510().method_41748(sd);
		// pt 1 and 2 pick a particle level, and 0 leaves it as is.
		int pt = get("pt", 1); if (pt == 1) o.method_42475().method_41748(class_4066.field_18198);
		if (pt == 2) o.method_42475().method_41748(class_4066.field_18199);
		if (get("cl", 1) == 1) o.method_42528().method_41748(class_4063.field_18162);
		if (get("ao", 0) == 1) o.method_41792().method_41748(false); if (get("bb", 1) == 1) o.method_41805().method_41748(0);
		int ed = get("ed", 100); if (ed < 100) o.method_42517().method_41748(ed / 100.0);
		if (get("sh", 1) == 1) o.method_42435().method_41748(false); if (get("mm", 0) == 1) o.method_42563().method_41748(0);
		o.method_1640();
	}
	static void sync(boolean on) {
		try {
			dev.sylavo.Cfg c = dev.sylavo.Cfg.c;
			boolean ft = on && get("ft", 1) == 1;
			c.on = ft; c.ent = ft; c.prt = on && get("ftp", 1) == 1; c.blk = on && get("ftb", 1) == 1;
			float f = get("ftd", 100) / 100f;
			// Each distance scales with the ftd percent: ftd 50 gives di 16, dpl 128.
			c.di = Math.round(32 * f); c.dx = Math.round(24 * f); c.dp = Math.round(64 * f);
			c.dd = Math.round(64 * f); c.dm = Math.round(80 * f); c.dpl = Math.round(256 * f);
			c.dot = Math.round(128 * f); c.pd = Math.round(48 * f); c.bd = Math.round(48 * f);
			dev.sylavo.Cfg.sv();
			dev.bridelor.Cfg b = dev.bridelor.Cfg.c;
			b.rthr = on && get("fb", 0) == 1; b.noyld = on && get("fy", 0) == 1;
			b.prio = b.rthr ? 1 : 0; dev.bridelor.Cfg.save();
			FrBs.prio(b.prio);
			// Thread priority 10 when rthr is set, otherwise 5.
			Thread.currentThread().setPriority(b.rthr ? 10 : 5);
		} catch (Throwable ig) {}
	}
	/**
	 * True when the boost has bk set, or when the brk module is live with st 0 and vn 1.
	 */
	public static boolean noBreak() { return (Cfg.on("fpsboost") && get("bk", 0) == 1) || (Mod.live("brk") && Cfg.gi("brk.st", 0) == 0 && Cfg.gi("brk.vn", 1) == 1); }
}

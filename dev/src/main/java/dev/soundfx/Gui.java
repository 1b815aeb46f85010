/*
 * Holds static helpers for the kill-effect menu: getter and setter pairs over `Cfg` fields, a
 * label helper for enum values, a preview drawer and a preview trigger. `open` hands the screen
 * off to `KlGui`.
 */
package dev.soundfx;

import dev.azure.KlGui;
import dev.renlavan.KillSound;
import dev.lorlenor.ui.Canvas;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_310;
import net.minecraft.class_437;

public class Gui {
	/**
	 * Uses each value's toString, so Fx.values() gives labels such as "Lightning" and "Firework".
	 */
	static String[] nms(Object[] values) {
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			names[i] = values[i].toString();
		}
		return names;
	}
	public static class_437 open(class_437 parent) {
		return new KlGui(parent);
	}
	private static void drawPreview(Canvas g, Frame frame, float x, float y, float w, float h) {
		g.text("Preview", x + 10, y + 9, 0x99FFFFFF);
		// When g.player returns false, a hint to join a world is drawn instead.
		if (!g.player(x + 10, y + 22, w - 20, h - 30)) {
			g.text("join a world", x + 10, y + 40, 0x99FFFFFF);
		}
	}
	private static void setVolume(Cfg c, int v) {
		c.vol = v;
	}
	private static int getVolume(Cfg c) {
		return c.vol;
	}
	private static void setSoundType(Cfg c, int v) {
		// v is an index into KillSound.values(); an out-of-range value throws.
		c.sndT = KillSound.values()[v];
	}
	private static int getSoundType(Cfg c) {
		// Returns the ordinal, the same index setSoundType reads back.
		return c.sndT.ordinal();
	}
	private static void setSound(Cfg c, Boolean v) {
		c.snd = v;
	}
	private static boolean isSound(Cfg c) {
		return c.snd;
	}
	private static void setCustomColor(Cfg c, int[] colors, int v) {
		// Stored as 24-bit RGB with the top byte dropped. The last palette slot mirrors it,
		// matching CSTM as the last ParticleColor.
		c.cus = v & 0xFFFFFF;
		colors[colors.length - 1] = c.cus;
	}
	private static int getCustomColor(Cfg c) {
		return c.cus;
	}
	private static void setColor(Cfg c, ParticleColor[] colors, int i) {
		// getColorIndex returns the ordinal, so the two agree when colors is in declaration order.
		c.clr = colors[i];
	}
	private static int getColorIndex(Cfg c) {
		return c.clr.ordinal();
	}
	private static void setMobs(Cfg c, Boolean v) {
		c.mobs = v;
	}
	private static boolean isMobs(Cfg c) {
		return c.mobs;
	}
	private static void setPlayers(Cfg c, Boolean v) {
		c.plrs = v;
	}
	private static boolean isPlayers(Cfg c) {
		return c.plrs;
	}
	private static void setRandom(Cfg c, Boolean v) {
		c.rnd = v;
	}
	private static boolean isRandom(Cfg c) {
		return c.rnd;
	}
	private static void setFx(Cfg c, Fx fx, Boolean v) {
		// Adding an effect already present, or removing one that is absent, leaves the set
		// unchanged.
		if (v) {
			c.fxs.add(fx);
		} else {
			c.fxs.remove(fx);
		}
	}
	private static boolean hasFx(Cfg c, Fx fx) {
		return c.fxs.contains(fx);
	}
	private static void runPreview() {
		class_310 client = class_310.method_1551();
		// Needs both the player and the level; it runs the real effects on the local player.
		if (client.field_1724 != null && client.field_1687 != null) {
			Fxs.run(client, client.field_1724);
		}
	}
	private static void setOn(Cfg c, Boolean v) {
		c.on = v;
	}
	private static boolean isOn(Cfg c) {
		return c.on;
	}
}

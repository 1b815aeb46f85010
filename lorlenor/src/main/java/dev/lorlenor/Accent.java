/*
 * Loads the accent color once from the JSON config, falling back to DEF, and derives the shared
 * text, muted, panel and button-text colors from it. The derived fields stay unset until ld, get
 * or set runs. set updates colors in memory only, and sv writes the current accent back.
 */
package dev.lorlenor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The accent color, persisted to {@code config/wysslib.json}. Setting it re-derives the text,
 * muted-text, panel and on-accent text colors.
 */
@Environment(EnvType.CLIENT)
public final class Accent {
	public static final int DEF = 0xA040FF;

	public static final int[] PRE = {
		0xA040FF, 0x5B7CFF, 0x28C8FF, 0x2EE88A,
		0xFFB02E, 0xFF5A4D, 0xFF4FA8, 0xE8E8F0,
	};
	public static final String[] NM = {"Purple", "Blue", "Cyan", "Green", "Amber", "Red", "Pink", "White"};

	public static int ac = 0xFFA040FF;
	public static int tx;
	public static int mu;
	public static int bg1;
	public static int bg2;
	public static int btx;
	private static final Path P = FabricLoader.getInstance().getConfigDir().resolve("wysslib.json");
	private static boolean got;

	private Accent() {}

	public static void ld() {
		if (got) return;
		got = true;
		int c = DEF;
		try {
			if (Files.exists(P)) {
				JsonObject o = new Gson().fromJson(Files.readString(P), JsonObject.class);
				// Alpha is masked off; unreadable JSON or a non-numeric value is swallowed,
				// leaving DEF.
				if (o != null && o.has("accent")) c = o.get("accent").getAsInt() & 0xFFFFFF;
			}
		} catch (Exception ignored) {
		}
		ap(c);
	}

	public static int get() {
		ld();
		return ac & 0xFFFFFF;
	}

	public static void set(int c) {
		// Marking it loaded keeps a later ld or get from overwriting the chosen color with the
		// file's.
		got = true;
		ap(c);
	}

	public static void sv() {
		try {
			JsonObject o = new JsonObject();
			o.addProperty("accent", ac & 0xFFFFFF);
			Files.writeString(P, new Gson().toJson(o));
		} catch (Exception ignored) {
		}
	}

	private static void ap(int c) {
		ac = 0xFF000000 | (c & 0xFFFFFF);
		tx = Colors.mix(0xFFF4F2F8, ac, 0.08f);
		mu = Colors.mix(0xFF8E8C98, ac, 0.22f);
		// Both ends carry alpha 0xF4, so the mix tints only RGB.
		bg1 = Colors.mix(0xF40C0C10, (ac & 0xFFFFFF) | 0xF4000000, 0.07f);
		bg2 = Colors.mix(0xF4050507, (ac & 0xFFFFFF) | 0xF4000000, 0.04f);
		// Purple 0xA040FF has luma about 0.385 and gets white text, while White 0xE8E8F0 has luma
		// about 0.91 and gets dark text.
		btx = Colors.luma(ac) > 0.55f ? 0xFF0A0A0E : 0xFFFFFFFF;
	}
}

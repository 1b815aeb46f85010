/*
 * Spawns the chosen kill effects at an entity's position in the client level, then plays the
 * configured sound there. `run` picks either one random effect or every enabled effect, spawns
 * each in turn and returns the list it used. Particle spreads scale with half the entity's height.
 */
package dev.soundfx;

import dev.azure.Rows;
import dev.renlavan.KillSound;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_638;
import net.minecraft.class_9283;

public class Fxs {
	public static List<Fx> run(class_310 client, class_1309 entity) {
		class_638 level = client.field_1687;
		List<Fx> chosen = new ArrayList<>();
		// Random mode ignores fxs and picks exactly one constant, uniformly, from all of
		// Fx.values().
		if (Cfg.c.rnd) {
			chosen.add(Fx.values()[level.field_9229.method_43048(Fx.values().length)]);
		} else {
			// Walks Fx.values() rather than the set, so effects always run in declaration order.
			for (Fx fx : Fx.values()) {
				if (Cfg.c.fxs.contains(fx)) {
					chosen.add(fx);
				}
			}
		}
		double x = entity.method_23317();
		double y = entity.method_23318();
		double z = entity.method_23321();
		double halfHeight = entity.method_17682() / 2F;
		for (Fx fx : chosen) {
			switch (fx) {
				case LGHTNG -> {
					class_1538 bolt = class_1299.field_6112.method_5883(level, class_3730.field_16461);
					// If the factory returns null, the lightning is skipped without error.
					if (bolt != null) {
						bolt.method_5814(x, y, z);
						bolt.method_29498(true);
						level.method_53875(bolt);
					}
				}
				case FRWRK -> {
					// A custom color goes through Rows.cv; presets use their rgb. The same single
					// color is passed as both color lists.
					int color = Cfg.c.clr == ParticleColor.CSTM ? Rows.cv(Cfg.c.cus) : Cfg.c.clr.rgb;
					level.method_8547(x, y + halfHeight, z, 0D, 0D, 0D, List.of(new class_9283(class_9283.class_1782.field_7977, IntList.of(color), IntList.of(color), false, true)));
				}
				case TOTM -> {
					// 40 particles at mid-height, each with horizontal speed in ±0.6 and upward
					// speed from 0 to 1.2.
					for (int i = 0; i < 40; i++) {
						level.method_8406(class_2398.field_11220, x, y + halfHeight, z, (level.field_9229.method_43058() - 0.5D) * 1.2D, level.field_9229.method_43058() * 1.2D, (level.field_9229.method_43058() - 0.5D) * 1.2D);
					}
				}
				case BLD -> {
					// 40 particles spread ±0.3 horizontally and ±halfHeight/2 around mid-height,
					// with small velocities.
					for (int i = 0; i < 40; i++) {
						level.method_8406(new class_2388(class_2398.field_11217, class_2246.field_10002.method_9564()), x + (level.field_9229.method_43058() - 0.5D) * 0.6D, y + halfHeight + (level.field_9229.method_43058() - 0.5D) * halfHeight, z + (level.field_9229.method_43058() - 0.5D) * 0.6D, (level.field_9229.method_43058() - 0.5D) * 0.3D, level.field_9229.method_43058() * 0.3D, (level.field_9229.method_43058() - 0.5D) * 0.3D);
					}
				}
				case SOUL -> {
					// 40 particles placed between the feet and mid-height, rising at 0.1 to 0.2.
					for (int i = 0; i < 40; i++) {
						level.method_8406(class_2398.field_22246, x + (level.field_9229.method_43058() - 0.5D) * 0.6D, y + level.field_9229.method_43058() * halfHeight, z + (level.field_9229.method_43058() - 0.5D) * 0.6D, 0D, 0.1D + level.field_9229.method_43058() * 0.1D, 0D);
					}
				}
			}
		}
		if (Cfg.c.snd) {
			// The switch has no default, so adding a KillSound constant without a case here fails to
			// compile.
			class_3414 sound = switch (Cfg.c.sndT) {
				case LVLUP -> class_3417.field_14709;
				case ORB -> class_3417.field_14627;
				case TOTM -> class_3417.field_14931;
				case THNDR -> class_3417.field_14865;
			};
			// vol is scaled by 1/100, so 100 gives 1.0 and 50 gives 0.5; pitch is fixed at 1.
			level.method_8486(x, y, z, sound, class_3419.field_15248, Cfg.c.vol / 100F, 1.0F, false);
		}
		return chosen;
	}
}

/*
 * Draws small entity previews into a GUI rectangle. ent builds a render state by hand for an end
 * crystal, an experience orb, an axolotl or a parrot, fills in the lighting, rotation and pose,
 * then hands it to the draw context's entity call. player draws a skin preview through a
 * SkinPreview kept between frames. mobPick and mobNew keep one random number in the range 0 to
 * 1999. It stays the same until mobNew replaces it.
 */
package dev.azure;

import java.util.Random;

import net.minecraft.class_10000;
import net.minecraft.class_10014;
import net.minecraft.class_10017;
import net.minecraft.class_10022;
import net.minecraft.class_10042;
import net.minecraft.class_10051;
import net.minecraft.class_1299;
import net.minecraft.class_1453;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4050;
import net.minecraft.class_5762;
import net.minecraft.class_584;
import net.minecraft.class_897;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class EntityPreview {
    /**
     * Reused on every frame and rebuilt only when the requested width or height changes.
     */
    static SkinPreview cachedSkin;

    /**
     * Returns false for an unknown type, a missing renderer or any throwable, so callers can fall
     * back. For xp, health sets the orb size; for the two mobs, it picks the variant.
     */
    public static boolean ent(class_332 ctx, String type, int health, float x, float y, float w, float h,
            float angle, float spin) {
        try {
            class_310 mc = class_310.method_1551();
            class_10017 state = null;
            float scale = 1f, yLift = 0f, boxH = 1f;
            if (type.equals("crystal")) {
                class_10014 s = new class_10014();
                s.field_53311 = true;
                s.field_58171 = class_1299.field_6110;
                s.field_53329 = 2; s.field_53330 = 2;
                // The crystal uses a 2-unit box and scale 0.30*h, lifted 0.15 so it sits inside
                // the rectangle.
                state = s; boxH = 2; scale = h * 0.30f; yLift = 0.15f;
            } else if (type.equals("xp")) {
                class_10022 s = new class_10022();
                // Maps health to orb size 0 to 10 by thresholds. For example, health 100 reaches
                // the 73 step and gives size 5, and anything below 3 gives 0.
                s.field_53355 = health >= 2477 ? 10 : health >= 1237 ? 9 : health >= 617 ? 8 : health >= 307 ? 7 : health >= 149 ? 6 : health >= 73 ? 5 : health >= 37 ? 4 : health >= 17 ? 3 : health >= 7 ? 2 : health >= 3 ? 1 : 0;
                s.field_58171 = class_1299.field_6044;
                s.field_53329 = .5f; s.field_53330 = .5f;
                state = s; boxH = .5f; scale = h * 4.2f;
            } else if (type.equals("axolotl") || type.equals("parrot")) {
                class_10042 s;
                if (type.equals("axolotl")) {
                    class_10000 a = new class_10000();
                    var vars = class_5762.class_5767.values();
                    // floorMod keeps the index in range for any health, negatives included. With n
                    // variants, health -1 picks the last one.
                    a.field_53260 = vars[Math.floorMod(health, vars.length)];
                    a.field_53263 = 1.0f; a.field_53264 = 0f;
                    a.field_58171 = class_1299.field_28315;
                    a.field_53329 = .75f; a.field_53330 = .42f;
                    s = a; boxH = .42f; scale = h * 1.0f;
                } else {
                    class_10051 p = new class_10051();
                    var vars = class_1453.class_7989.values();
                    p.field_53510 = vars[Math.floorMod(health, vars.length)];
                    p.field_53512 = class_584.class_585.field_3465;
                    p.field_58171 = class_1299.field_6104;
                    p.field_53329 = .5f; p.field_53330 = .9f;
                    s = p; boxH = .9f; scale = h * 0.62f;
                }
                // sabit, hareketsiz poz
                s.field_53453 = 1.0f; s.field_53454 = 1.0f; s.field_53465 = class_4050.field_18076;
                s.field_53446 = 0f; s.field_53447 = 0f; s.field_53448 = 0f;
                state = s;
            } else return false;
            state.field_61820 = 15728880;
            state.field_61823.clear();
            state.field_61821 = 0;
            state.field_53328 = spin;
            // The renderer is looked up from the state itself; without one, nothing is drawn and
            // the method returns false.
            class_897<?, ?> renderer = mc.method_1561().method_68832(state);
            if (renderer == null) return false;
            // Z ekseninde 180° çevir, yaw uygula, hafif X eğimi ekle
            Quaternionf base = new Quaternionf().rotateZ((float) Math.PI).rotateY(angle);
            boolean mob = type.equals("axolotl") || type.equals("parrot");
            // The mobs get a slight 0.12 rad tilt, while the crystal and orb get 0.4 rad so their
            // tops show.
            Quaternionf tilt = new Quaternionf().rotateX(mob ? .12f : .4f);
            // The tilt is folded into the base rotation and also passed on its own to the draw
            // call.
            base.mul(tilt);
            // The pivot sits at half the box height plus the lift, which centres the model
            // vertically. The rectangle corners are truncated to ints.
            ctx.method_70856(state, scale, new Vector3f(0, boxH / 2 + yLift, 0), base, tilt, (int) x, (int) y,
                    (int) (x + w), (int) (y + h));
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    static int pick = -1;

    /**
     * Chosen lazily on first use and then stable across frames until mobNew.
     */
    public static int mobPick() {
        if (pick < 0) pick = new Random().nextInt(2000);
        return pick;
    }

    public static void mobNew() {
        pick = new Random().nextInt(2000);
    }

    public static boolean player(class_332 ctx, float x, float y, float w, float h) {
        try {
            // recreate when the panel size changes
            if (cachedSkin == null || cachedSkin.w.method_25368() != (int) w || cachedSkin.w.method_25364() != (int) h)
                cachedSkin = new SkinPreview((int) w, (int) h, (int) x, (int) y);
            // The position is pushed every frame because a cached preview may have been built at
            // another spot.
            cachedSkin.w.method_48229((int) x, (int) y);
            cachedSkin.render(ctx, 0, 0, 0f);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}

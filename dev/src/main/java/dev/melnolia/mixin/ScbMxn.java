/*
 * Reshapes one draw method, method_1757, through the "sb" module: a HEAD inject may cancel it or
 * push a scale-and-offset matrix that the RETURN inject pops, and redirects route its first two
 * fills and first three text draws through shared helpers. When the module is not live, each
 * helper makes the original call unchanged. Settings are read on every call, so changes apply on
 * the next draw.
 */
package dev.melnolia.mixin;

import dev.azure.Mod;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class ScbMxn {
    /**
     * True only between a successful push and its pop, so a cancelled or unpushed call never pops
     * a matrix it did not push.
     */
    @Unique private boolean scoreboardPushed;

    @Unique
    private static int readSetting(String key, int defaultValue) {
        // Every caller supplies its own default, e.g. 100 for sc and 40 for bgo.
        return Mod.get("sb").i(key, defaultValue);
    }

    // --- Transform ---
    @Inject(method = "method_1757", at = @At("HEAD"), cancellable = true)
    private void pushScoreboardTransform(class_332 context, class_266 objective, CallbackInfo callback) {
        scoreboardPushed = false;
        if (!Mod.live("sb")) return;
        if (readSetting("hide", 0) == 1) {
            callback.cancel();
            return;
        }
        // sc is a percentage: 150 gives a scale of 1.5.
        float scale = readSetting("sc", 100) / 100.0f;
        float centerX = context.method_51421();
        float centerY = context.method_51443() / 2.0f;
        context.method_51448().pushMatrix();
        // The pivot is the point at full width and half height, moved by ox and oy; with width
        // 400, sc 50 and no offset, an x of 300 ends at (300 - 400) * 0.5 + 400 = 350, so content
        // shrinks toward that pivot.
        context.method_51448().translate(centerX + readSetting("ox", 0), centerY + readSetting("oy", 0));
        context.method_51448().scale(scale, scale);
        context.method_51448().translate(-centerX, -centerY);
        scoreboardPushed = true;
    }

    @Inject(method = "method_1757", at = @At("RETURN"))
    private void popScoreboardTransform(class_332 context, class_266 objective, CallbackInfo callback) {
        if (scoreboardPushed) context.method_51448().popMatrix();
        scoreboardPushed = false;
    }

    // --- Background ---
    @Unique
    private static void drawScoreboardBackground(class_332 context, int x1, int y1, int x2, int y2, int color) {
        if (!Mod.live("sb")) {
            context.method_25294(x1, y1, x2, y2, color);
            return;
        }
        if (readSetting("nobg", 0) == 1) return;
        // bgo is a percentage mapped to a 0..255 alpha, e.g. 40 gives 102; the original color is
        // dropped, leaving RGB 0 with that alpha.
        int alpha = Math.round(readSetting("bgo", 40) * 2.55f);
        context.method_25294(x1, y1, x2, y2, alpha << 24);
    }

    @Redirect(method = "method_1757",
              at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_25294(IIIII)V",
                    ordinal = 0))
    private void redirectBackgroundFirst(class_332 context, int x1, int y1, int x2, int y2, int color) {
        drawScoreboardBackground(context, x1, y1, x2, y2, color);
    }

    @Redirect(method = "method_1757",
              at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_25294(IIIII)V",
                    ordinal = 1))
    private void redirectBackgroundSecond(class_332 context, int x1, int y1, int x2, int y2, int color) {
        drawScoreboardBackground(context, x1, y1, x2, y2, color);
    }

    // --- Text ---
    @Unique
    private static void drawScoreboardText(class_332 context, class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        if (!Mod.live("sb")) {
            context.method_51439(font, text, x, y, color, shadow);
            return;
        }
        if (readSetting("bw", 0) == 1) {
            // Rebuilt from the plain string and drawn in opaque white, so the original component's
            // own styling is not carried over.
            text = class_2561.method_43470(text.getString());
            color = 0xFFFFFFFF;
        }
        // While live, the shadow flag comes only from sh; the caller's shadow argument is ignored.
        context.method_51439(font, text, x, y, color, readSetting("sh", 0) == 1);
    }

    @Redirect(method = "method_1757",
              at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)V",
                    ordinal = 0))
    private void redirectTextFirst(class_332 context, class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        drawScoreboardText(context, font, text, x, y, color, shadow);
    }

    @Redirect(method = "method_1757",
              at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)V",
                    ordinal = 1))
    private void redirectTextSecond(class_332 context, class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        drawScoreboardText(context, font, text, x, y, color, shadow);
    }

    @Redirect(method = "method_1757",
              at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)V",
                    ordinal = 2))
    private void redirectTextThird(class_332 context, class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        // Only the third text draw can be skipped: nums 0 drops it when the module is live, and
        // the default 1 keeps it.
        if (Mod.live("sb") && readSetting("nums", 1) == 0) return;
        drawScoreboardText(context, font, text, x, y, color, shadow);
    }
}

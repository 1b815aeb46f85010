/*
 * When the config switch is on, this replaces the static method's returned matrix with one built
 * from a clock, which applies the configured speed, angle and size. When the switch is off it
 * returns early and the original method runs.
 */
package dev.fennenex.mixin;

import dev.fennenex.Cfg;

import net.minecraft.class_12250;
import net.minecraft.class_156;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_12250.class)
public abstract class TexTrMxn {
    @Inject(method = "method_76031", at = @At("HEAD"), cancellable = true)
    private static void glint(float scale, CallbackInfoReturnable<Matrix4f> cir) {
        if (!Cfg.c.on) return;

        // The clock value is multiplied by a game option value, by 8 and by spd/100, then cut to a
        // whole count, so spd 200 makes the pattern move twice as fast.
        long ticks = (long)(class_156.method_658() * (Double)class_310.method_1551().field_1690.method_48580().method_41753() * 8.0 * (double)Cfg.c.spd / 100.0);
        // x wraps every 110000 counts and y every 30000, each mapped to 0..1, so the two axes
        // scroll at different rates.
        float x = (float)(ticks % 110000L) / 110000.0F;
        float y = (float)(ticks % 30000L) / 30000.0F;
        Matrix4f transform = new Matrix4f().translation(-x, y, 0.0F);
        // siz works inversely: siz 200 halves the scale passed in.
        transform.rotateZ((float) Math.toRadians(Cfg.c.ang)).scale(scale * 100.0F / Cfg.c.siz);
        // Setting the return value cancels the original method.
        cir.setReturnValue(transform);
    }
}

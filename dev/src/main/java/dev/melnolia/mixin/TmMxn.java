/*
 * Overrides three return values of class_1937, but only on class_638 instances: the time from
 * method_8532 becomes TimeChanger.now, and the rain and thunder gradients follow weather.w while
 * the weather module is live.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Mod;
import dev.azure.RealRain;
import dev.azure.TimeChanger;

import net.minecraft.class_1937;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1937.class)
public abstract class TmMxn {
    @Inject(method = "method_8532", at = @At("RETURN"), cancellable = true)
    private void overrideWorldTime(CallbackInfoReturnable<Long> callback) {
        if (((Object) this) instanceof class_638 && Mod.live("time")) {
            callback.setReturnValue(TimeChanger.now);
        }
    }

    @Inject(method = "method_8430", at = @At("RETURN"), cancellable = true)
    private void overrideRainGradient(float partialTick, CallbackInfoReturnable<Float> callback) {
        if (((Object) this) instanceof class_638 && Mod.live("weather")) {
            // weather.w 0 gives no rain and any other value full rain; with the thunder rule
            // below, 1 means rain only and 2 means rain and thunder.
            callback.setReturnValue(Cfg.gi("weather.w", 0) == 0 ? 0.0f : 1.0f);
        }
        // Checked after the weather module, so RealRain.always() wins and forces full rain.
        if (((Object) this) instanceof class_638 && RealRain.always()) {
            callback.setReturnValue(1.0f);
        }
    }

    @Inject(method = "method_8478", at = @At("RETURN"), cancellable = true)
    private void overrideThunderGradient(float partialTick, CallbackInfoReturnable<Float> callback) {
        if (((Object) this) instanceof class_638 && Mod.live("weather")) {
            // Only the value 2 gives thunder; 0, 1 or any other value gives 0.0.
            callback.setReturnValue(Cfg.gi("weather.w", 0) == 2 ? 1.0f : 0.0f);
        }
    }
}

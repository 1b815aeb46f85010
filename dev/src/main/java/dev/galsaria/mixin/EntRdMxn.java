package dev.galsaria.mixin;

import dev.galsaria.HcSt;

import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
public abstract class EntRdMxn {

    @Inject(method = "method_62355(Lnet/minecraft/class_1309;Lnet/minecraft/class_10042;F)V", at = @At("TAIL"))
    private void captureRenderState(class_1309 entity, class_10042 state, float partialTick, CallbackInfo callbackInfo) {
        // Example: field_6235 = 6, partialTick = 0.5 and field_6254 = 10 give 0.55. The divisor is
        // floored at 1. Any other case (a dying entity, or one not hurt) stores 1, the fade's start.
        float p = entity.field_6213 <= 0 && entity.field_6235 > 0
                ? Math.max(0, entity.field_6235 - partialTick) / Math.max(1, entity.field_6254) : 1;
        ((HcSt) state).hcSet(p, entity == class_310.method_1551().field_1724);
    }
}

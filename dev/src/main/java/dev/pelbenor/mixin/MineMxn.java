package dev.pelbenor.mixin;

import dev.pelbenor.CrystalOptimizer;
import dev.pelbenor.CooldownAccess;

import net.minecraft.class_1802;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MineMxn implements CooldownAccess {
    @Shadow
    private int field_1752;

    @Override
    public void cool() {
        // CrystalOptimizer.tick() calls this when the player changes to the crystal item and before each
        // placement.
        field_1752 = 0;
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void use(CallbackInfo ci) {
        class_310 c = (class_310) (Object) this;
        if (CrystalOptimizer.active() && c.field_1724 != null
                && c.field_1724.method_6047().method_31574(class_1802.field_8301)) {
            // While crystals are held, the normal use path is cancelled, so placement happens only
            // through CrystalOptimizer.tick().
            ci.cancel();
        }
    }
}

/*
 * Inspects each packet passed to class_634's method_11148 before the original handles it, and
 * never cancels. When method_11470 returns 35, Sounds.p("pop") runs and method_11469(level) goes
 * to Pops.add.
 */
package dev.melnolia.mixin;

import dev.azure.Pops;
import dev.azure.Sounds;

import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class PkMxn {
    @Inject(method = "method_11148", at = @At("HEAD"))
    private void onTotemPop(class_2663 packet, CallbackInfo ci) {
        if (packet.method_11470() == 35) {
            Sounds.p("pop");
            // field_1687 is null-checked; when it is null the sound still plays but Pops.add is
            // skipped.
            var level = class_310.method_1551().field_1687;
            if (level != null) Pops.add(packet.method_11469(level));
        }
    }
}

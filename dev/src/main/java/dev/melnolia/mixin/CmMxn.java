/*
 * While Freelook is on, this replaces the yaw and pitch that method_19321 passes to method_19325
 * with Freelook's stored angles. Otherwise the arguments pass through unchanged.
 */
package dev.melnolia.mixin;

import dev.azure.Freelook;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_4184.class)
public abstract class CmMxn {
    @ModifyArgs(method = "method_19321", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19325(FF)V"))
    private void modifyCameraRotation(Args a) {
        if (!Freelook.on) return;
        // In the class_5498.field_26666 perspective, yaw is turned by 180 and pitch is negated:
        // yaw 30 and pitch 10 become 210 and -10.
        boolean rev = class_310.method_1551().field_1690.method_31044() == class_5498.field_26666;
        a.set(0, rev ? Freelook.yaw + 180f : Freelook.yaw);
        a.set(1, rev ? -Freelook.pitch : Freelook.pitch);
    }
}

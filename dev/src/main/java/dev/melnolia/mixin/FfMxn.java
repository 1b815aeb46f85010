/*
 * Right after method_1523 stores a new value in the static field_1738, this replaces that value
 * with Ffp.fake of it. Any later read of the field sees the altered number.
 */
package dev.melnolia.mixin;

import dev.azure.Ffp;

import net.minecraft.class_310;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class FfMxn {
    @Shadow
    private static int field_1738;

    /**
     * Shift AFTER places the call after the PUTSTATIC. Running before it would let the original
     * store overwrite the change.
     */
    @Inject(method = "method_1523", at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1738:I", opcode = Opcodes.PUTSTATIC, shift = At.Shift.AFTER))
    private void fakeFrameRate(boolean b, CallbackInfo ci) {
        field_1738 = Ffp.fake(field_1738);
    }
}

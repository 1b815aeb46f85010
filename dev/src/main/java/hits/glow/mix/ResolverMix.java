/*
 * After class_10442.method_65598 has filled a class_10444 render state from a stack, it records
 * the totem flag on that state through the Tag interface. StackMix later reads that flag to tag
 * the state's layers.
 */
package hits.glow.mix;

import hits.glow.Tag;

import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11566;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the resolved render state with {@code tg$totem} when the stack is a totem of undying.
 */
@Mixin(class_10442.class)
abstract class ResolverMix {

    /**
     * The flag is written on every call, true or false, so a reused state never keeps an old tag.
     * The cast goes through Object because class_10444 only gains Tag when the mixin is applied.
     */
    @Inject(method = "method_65598", at = @At("TAIL"))
    private void tg$resolve(class_10444 state, class_1799 stack, class_811 ctx, class_1937 level, class_11566 owner,
                            int seed, CallbackInfo ci) {
        ((Tag) (Object) state).tg$totem(!stack.method_7960() && stack.method_31574(class_1802.field_8288));
    }
}

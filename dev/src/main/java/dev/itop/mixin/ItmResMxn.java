/*
 * After method_65598 fills an item render state, stores the stack's opacity on that state through
 * OpacityAccess for ItmStMxn to read when the state is rendered. Values below 100 are also passed
 * to method_70946.
 */
package dev.itop.mixin;

import dev.itop.Opacities;
import dev.itop.OpacityAccess;

import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11566;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10442.class)
public abstract class ItmResMxn {

    @Inject(method = "method_65598", at = @At("TAIL"))
    private void itop$applyItemOpacity(class_10444 state, class_1799 stack, class_811 ctx, @Nullable class_1937 world, @Nullable class_11566 owner, int seed, CallbackInfo ci) {
        int o = Opacities.ofItem(stack);
        ((OpacityAccess) state).itopSet(o);
        if (o < 100) state.method_70946(o);
    }
}

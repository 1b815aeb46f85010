/*
 * After method_51425 finishes, a stack matching class_1802.field_8255 gets a 16 by 16 fill at its
 * x, y, tinted by whether method_7357().method_7904 reports it for the client's field_1724 player.
 */
package dev.melnolia.mixin;

import dev.azure.Mod;
import dev.azure.Ui;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public abstract class ShdMxn {
    @Inject(method = "method_51425(Lnet/minecraft/class_1309;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;III)V", at = @At("TAIL"))
    private void drawShieldCooldown(class_1309 entity, class_1937 level, class_1799 stack, int x, int y, int seed, CallbackInfo callback) {
        // Empty stacks, other items and a non-live shield module return before any client lookup.
        if (stack.method_7960() || !stack.method_31574(class_1802.field_8255) || !Mod.live("shield")) return;
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        // True picks the 0xFF2A2A fill at 0.38 alpha, false the 0x2AFF5A fill at 0.22.
        boolean cooling = player.method_7357().method_7904(stack);
        ((class_332) (Object) this).method_25294(x, y, x + 16, y + 16,
            cooling ? Ui.al(0xFF2A2A, 0.38f) : Ui.al(0x2AFF5A, 0.22f));
    }
}

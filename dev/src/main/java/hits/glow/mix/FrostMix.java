/*
 * Hooks the head of class_757.method_57796 so that Frost.run() decides whether the rest of that
 * method runs: a true result cancels it, and false lets it continue.
 */
package hits.glow.mix;

import hits.glow.Frost;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class FrostMix {

    /** Cancels the vanilla call whenever Frost has handled it itself. */
    @Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
    private void tg$frost(CallbackInfo ci) {
        if (Frost.run()) {
            ci.cancel();
        }
    }
}

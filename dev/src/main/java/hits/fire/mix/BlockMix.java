/*
 * Hooks the start of method_8413 on class_638 so that the level, the changed position and the new
 * state are handed to Fires.update.
 */
package hits.fire.mix;

import hits.fire.Fires;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Forwards client block changes to the fire tracker. */
@Mixin(class_638.class)
abstract class BlockMix {

	@Inject(method = "method_8413", at = @At("HEAD"))
	private void fg$block(class_2338 pos, class_2680 was, class_2680 now, int flags, CallbackInfo ci) {
		// Runs at HEAD, before the target's own body, so Fires gets the incoming state from the
		// arguments; the old state and flags go unused.
		Fires.update((class_638) (Object) this, pos, now);
	}
}

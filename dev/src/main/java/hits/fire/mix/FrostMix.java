package hits.fire.mix;

import hits.fire.Frost;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips the vanilla call whenever the frost pass has drawn in its place. */
@Mixin(class_757.class)
abstract class FrostMix {

	/**
	 * Cancellable, so returning true from Frost.run skips the vanilla body entirely.
	 */
	@Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
	private void fg$frost(CallbackInfo ci) {
		if (Frost.run()) ci.cancel();
	}
}

package hits.fire.mix;

import hits.fire.Bloom;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Brackets the world pass for the bloom and marks where the hand is drawn. */
@Mixin(class_757.class)
abstract class LevelMix {

	/**
	 * Opens the bloom frame before the world pass; this must pair with the TAIL hook below.
	 */
	@Inject(method = "method_3188", at = @At("HEAD"))
	private void fg$begin(CallbackInfo ci) {
		Bloom.begin();
	}

	@Inject(method = "method_3172", at = @At("HEAD"))
	private void fg$hand(CallbackInfo ci) {
		// Marks the point where hand drawing begins inside the bracketed pass.
		Bloom.hand();
	}

	@Inject(method = "method_3188", at = @At("TAIL"))
	private void fg$end(CallbackInfo ci) {
		// Closes the bloom frame after the world pass has finished.
		Bloom.end();
	}
}

/*
 * Wraps the overlay call method_23070 inside method_23067 of class_4603. When Bloom.want(5) holds,
 * it draws the overlay a second time into a flat mask type built from the sprite's texture.
 */
package hits.fire.mix;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import hits.fire.Bloom;
import hits.fire.Config;
import hits.fire.Gpu;

import net.minecraft.class_1058;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Redraws the on-screen fire overlay into the bloom mask, keeping the vanilla draw unless the
 * recolor replaces it. */
@Mixin(class_4603.class)
abstract class ScreenMix {

	@WrapOperation(method = "method_23067", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/class_4603;method_23070(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;Lnet/minecraft/class_1058;)V"))
	private void fg$mask(class_4587 pose, class_4597 buffers, class_1058 sprite, Operation<Void> op) {
		class_1921 m = Bloom.want(5)
			? Gpu.flatType(class_12249.method_75943(sprite.method_45852()))
			: null;
		// The normal draw runs when there is no mask, or when recolor is off or the fire config
		// isn't live, so only a live recolor drops it.
		if (m == null || !Config.get().recolor || !Config.get().fire.live()) {
			op.call(pose, buffers, sprite);
		}
		if (m == null) return;
		// Every buffer request goes to the mask type, whatever the call asks for, and
		// Bloom.touch() follows.
		op.call(pose, (class_4597) t -> buffers.method_73477(m), sprite);
		Bloom.touch();
	}
}

/*
 * Wraps the call to method_73005 inside method_73006 of class_11685. When Bloom.want(4) holds and
 * a mask type exists, the same call is repeated with every buffer request sent to that mask.
 */
package hits.fire.mix;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import hits.fire.Bloom;
import hits.fire.Config;
import hits.fire.Gpu;

import net.minecraft.class_10017;
import net.minecraft.class_11685;
import net.minecraft.class_11697;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4722;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Redraws the flame into the bloom mask, keeping the vanilla draw unless the recolor replaces it. */
@Mixin(class_11685.class)
abstract class FlameMix {

	@WrapOperation(method = "method_73006", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/class_11685;method_73005(Lnet/minecraft/class_4587$class_4665;Lnet/minecraft/class_4597;Lnet/minecraft/class_10017;Lorg/joml/Quaternionf;Lnet/minecraft/class_11697;)V"))
	private void fg$mask(class_11685 self, class_4587.class_4665 pose, class_4597 buffers,
		class_10017 state, Quaternionf rot, class_11697 atlas, Operation<Void> op) {
		class_1921 m = Bloom.want(4)
			? Gpu.maskType(class_4722.method_24074())
			: null;
		// Without a mask type the wrapped call runs unchanged, exactly once.
		if (m == null) {
			op.call(self, pose, buffers, state, rot, atlas);
			return;
		}
		// The normal draw, given a copy of the pose from method_56822, runs while recolor is off
		// or the fire config isn't live; otherwise only the mask draw happens.
		if (!Config.get().recolor || !Config.get().fire.live()) {
			op.call(self, pose.method_56822(), buffers, state, rot, atlas);
		}
		// The lambda ignores the requested type t and returns the mask buffer, so every layer the
		// call asks for lands in the mask.
		op.call(self, pose, (class_4597) t -> buffers.method_73477(m), state, rot, atlas);
		Bloom.touch();
	}
}

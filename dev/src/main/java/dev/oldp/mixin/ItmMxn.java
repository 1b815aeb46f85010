/*
 * Extends method_7886 when Cfg.c.gl is on, turning a false result into true for some stacks. Any
 * class_1812 item qualifies, and so does field_8087 when arr is set. The stack must carry the
 * class_9334.field_49651 component, and either that component's method_57405 returns true, or wat
 * is set and the item is a class_1812.
 */
package dev.oldp.mixin;

import dev.oldp.Cfg;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1812;
import net.minecraft.class_1844;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1792.class)
public abstract class ItmMxn {

	@Inject(method = "method_7886", at = @At("RETURN"), cancellable = true)
	private void foil(class_1799 stack, CallbackInfoReturnable<Boolean> ci) {
		// A result that is already true is never changed, so this can only add the effect, never
		// remove it.
		if (!ci.getReturnValueZ() && Cfg.c.gl) {
			class_1792 item = stack.method_7909();
			boolean pot = item instanceof class_1812;

			if (pot || (Cfg.c.arr && item == class_1802.field_8087)) {
				class_1844 contents = stack.method_58694(class_9334.field_49651);
				// Without the contents component, the original false is kept even for potions with
				// wat on.
				if (contents == null) return;

				// A class_1812 stack whose method_57405 is false glows only when wat is set. A
				// field_8087 stack always needs method_57405 to be true.
				if (contents.method_57405() || (Cfg.c.wat && pot)) {
					ci.setReturnValue(true);
				}
			}
		}
	}
}

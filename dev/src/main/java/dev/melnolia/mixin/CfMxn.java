/*
 * After method_42591 finishes in any of three mixed-in classes, this calls ClearFog.fix with an
 * index for the class that ran. class_11403 gives 1, class_11401 gives 2, and anything else gives
 * 0. The fog data, level and render distance are passed along with it.
 */
package dev.melnolia.mixin;

import dev.azure.ClearFog;

import net.minecraft.class_11398;
import net.minecraft.class_11401;
import net.minecraft.class_11403;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_7285;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({class_11398.class, class_11403.class, class_11401.class})
public abstract class CfMxn {
    @Inject(method = "method_42591", at = @At("TAIL"))
    private void applyFog(class_7285 d, class_4184 c, class_638 l, float rd, class_9779 dt, CallbackInfo ci) {
        Object o = this;
        ClearFog.fix(o instanceof class_11403 ? 1 : o instanceof class_11401 ? 2 : 0, d, l, rd);
    }
}

/*
 * While the bhl module is live, this replaces the block-highlight drawing done by
 * class_761.method_62210. The original call is always cancelled, and BlockHighlight.draw runs only
 * when field_63083 is set and its comp_4933 flag equals the boolean argument.
 */
package dev.melnolia.mixin;

import dev.azure.BlockHighlight;
import dev.azure.Mod;

import net.minecraft.class_11658;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public abstract class BhMxn {
    @Inject(method = "method_62210", at = @At("HEAD"), cancellable = true)
    private void drawHighlight(class_4597.class_4598 bs, class_4587 ps, boolean tr, class_11658 st, CallbackInfo ci) {
        if (!Mod.live("bhl")) return;
        // The cancel comes before the null check, so nothing is drawn when field_63083 is null or
        // its flag differs.
        ci.cancel();
        var o = st.field_63083;
        if (o != null && o.comp_4933() == tr) BlockHighlight.draw(bs, ps, o, st.field_63082.field_63078);
    }
}

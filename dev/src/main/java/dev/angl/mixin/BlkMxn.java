package dev.angl.mixin;

import dev.angl.AnchorCache;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public abstract class BlkMxn {
    /**
     * Runs at the head of method_8413, so AnchorCache.upd gets every call's position and new state. The
     * old state and flags are not passed on.
     */
    @Inject(method = "method_8413", at = @At("HEAD"))
    private void blk(class_2338 pos, class_2680 oldState, class_2680 newState, int flags, CallbackInfo ci) {
        AnchorCache.upd(pos, newState);
    }
}

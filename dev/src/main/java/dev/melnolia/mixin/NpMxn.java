/*
 * Filters particles at the HEAD of class_702's method_3058. While Mod.live("noprt") holds, each
 * particle is cancelled unless one of two type-and-setting checks keeps it.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Mod;

import net.minecraft.class_657;
import net.minecraft.class_702;
import net.minecraft.class_703;
import net.minecraft.class_734;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public abstract class NpMxn {
   @Inject(method = "method_3058", at = @At("HEAD"), cancellable = true)
   private void filterParticle(class_703 particle, CallbackInfo ci) {
      if (!Mod.live("noprt")) return;
      // class_734 and class_657 each pass only when their own setting reads 1; every other
      // particle reaches the cancel below.
      if ((Object) particle instanceof class_734 && Cfg.gi("noprt.tot", 0) == 1) return;
      if ((Object) particle instanceof class_657 && Cfg.gi("noprt.crit", 1) == 1) return;
      ci.cancel();
   }
}

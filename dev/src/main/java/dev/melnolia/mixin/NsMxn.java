/*
 * Short-circuits class_1144's method_4873 at HEAD. When NoSounds.mute(sound) is true, the call
 * returns class_1140.class_11518.field_60956 without running the original; otherwise nothing
 * changes.
 */
package dev.melnolia.mixin;

import dev.azure.NoSounds;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1144;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1144.class)
public abstract class NsMxn {
   /**
    * The full descriptor selects the overload taking one class_1113, and setting the return value
    * cancels the call.
    */
   @Inject(method = "method_4873(Lnet/minecraft/class_1113;)Lnet/minecraft/class_1140$class_11518;", at = @At("HEAD"), cancellable = true)
   private void muteSound(class_1113 sound, CallbackInfoReturnable<class_1140.class_11518> cir) {
      if (NoSounds.mute(sound)) cir.setReturnValue(class_1140.class_11518.field_60956);
   }
}

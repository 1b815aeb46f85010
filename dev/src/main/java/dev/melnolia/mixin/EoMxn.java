package dev.melnolia.mixin;

import dev.azure.Emojis;

import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_634.class)
public abstract class EoMxn {
    /**
     * Every outgoing string is replaced by the result of Emojis.out before method_45729 uses it.
     */
    @ModifyVariable(method = "method_45729", at = @At("HEAD"), argsOnly = true)
    private String filterOutgoingMessage(String s) {
        return Emojis.out(s);
    }
}

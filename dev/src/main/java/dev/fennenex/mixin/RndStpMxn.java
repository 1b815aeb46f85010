/*
 * Replaces the texture lookups made inside class_12247's method_75926 with a call to
 * GlintTextures.tex, whose result is used in place of method_4619's return value.
 */
package dev.fennenex.mixin;

import dev.fennenex.GlintTextures;

import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_12247;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_12247.class)
public abstract class RndStpMxn {
    /**
     * With no ordinal given, the redirect applies to each method_4619 call in method_75926.
     */
    @Redirect(
        method = "method_75926",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1060;method_4619(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1044;"
        )
    )
    private class_1044 redirectTexture(class_1060 textureManager, class_2960 id) {
        // Every texture lookup in this method goes through GlintTextures.tex instead, which also receives the
        // texture manager.
        return GlintTextures.tex(id, textureManager);
    }
}

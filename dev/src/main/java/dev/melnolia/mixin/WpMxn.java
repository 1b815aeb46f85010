/*
 * Sends Panel's text draws and width measures through AzureFont: the text method's string draw
 * becomes a component draw of AzureFont.c(text), and the width method returns AzureFont.fw(text).
 */
package dev.melnolia.mixin;

import dev.azure.AzureFont;
import dev.lorlenor.ui.Panel;

import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Panel.class)
public abstract class WpMxn {
    @Redirect(method = "text",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)V"))
    private void drawTranslatedText(class_332 context, class_327 font, String text, int x, int y, int color, boolean shadow) {
        // Strings are routed through AzureFont.c before drawing. This is paired with translatedWidth so
        // the measured width matches the drawn text.
        context.method_51439(font, AzureFont.c(text), x, y, color, shadow);
    }

    @Redirect(method = "width",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/class_327;method_1727(Ljava/lang/String;)I"))
    private int translatedWidth(class_327 font, String text) {
        // The font argument is not consulted here; the result comes only from AzureFont.fw.
        return AzureFont.fw(text);
    }
}

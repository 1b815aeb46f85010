package dev.melnolia.mixin;

import dev.azure.AzureFont;

import net.minecraft.class_11719;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Runs at HEAD, so the target body only sees the swapped value. Only field_61972 is replaced, and
 * only while AzureFont.on().
 */
@Mixin(targets = "net/minecraft/class_378$class_11638")
public abstract class FtMxn {

	private static final class_11719 azure$azure = new class_11719.class_11721(class_2960.method_60655("azure", "azure"));

	@ModifyVariable(method = "method_73149", at = @At("HEAD"), argsOnly = true)
	private class_11719 azure$swapColor(class_11719 color) {
		if (color == class_11719.field_61972 && AzureFont.on()) return azure$azure;
		return color;
	}
}

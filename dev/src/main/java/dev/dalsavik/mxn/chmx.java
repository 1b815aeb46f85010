package dev.dalsavik.mxn;

import dev.snippet.cfg;
import dev.snippet.dalsavik;
import dev.azure.Mod;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** swap the vanilla screenshot chat message for the one from dalsavik.bar(name) */
@Mixin(class_338.class)
public class chmx {
	@ModifyVariable(method = "method_1812(Lnet/minecraft/class_2561;)V", at = @At("HEAD"), argsOnly = true)
	private class_2561 replaceScreenshotMessage(class_2561 text) {
		// Leaves the message as is when the chat option is off or the snippet mod isn't live.
		if (!cfg.c.msg || !Mod.live("snippet")) return text;
		if (!(text.method_10851() instanceof class_2588 translatable)) return text;
		// Only screenshot success messages that carry at least one argument are swapped, since the
		// first argument holds the file name.
		if (!translatable.method_11022().equals("screenshot.success") || translatable.method_11023().length == 0) return text;

		Object arg = translatable.method_11023()[0];
		String name = arg instanceof class_2561 component ? component.getString() : String.valueOf(arg);
		// When dalsavik.fl finds nothing for the name, the vanilla message stays.
		if (dalsavik.fl(name) == null) return text;
		return dalsavik.bar(name);
	}
}

/*
 * Adds a keybind search box to the screen built by class_6599 once its method_60329 returns. Each
 * edit passes the typed text to the shadowed list's filterKeybinds.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.KeybindFilter;
import dev.azure.Mod;

import net.minecraft.class_2561;
import net.minecraft.class_315;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_459;
import net.minecraft.class_4667;
import net.minecraft.class_6599;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_6599.class)
public abstract class KsMxn extends class_4667 {

	/**
	 * The screen's keybind list, which the search box filters.
	 */
	@Shadow
	private class_459 field_34801;

	public KsMxn(class_437 parent, class_315 options, class_2561 title) {
		super(parent, options, title);
	}

	@Inject(method = "method_60329", at = @At("RETURN"))
	private void azure$filters(CallbackInfo ci) {
		// The field is added only when btn and kbsearch are both on. Typing refilters field_34801,
		// which must implement KeybindFilter.
		if (!Cfg.c.btn || !Mod.live("kbsearch")) return;
		// The box is 160 by 18 px at y 8, starting 170 px left of field_22789. With field_22789 at
		// 854, it starts at x 684.
		class_342 search = new class_342(field_22793, field_22789 - 170, 8, 160, 18, class_2561.method_43470("Search"));
		search.method_47404(class_2561.method_43470("Search keybinds"));
		// Input is capped at 32 characters.
		search.method_1880(32);
		// The lambda reads field_34801 on each edit, not once when the box is built.
		search.method_1863(text -> ((KeybindFilter) field_34801).filterKeybinds(text));
		method_37063(search);
	}
}

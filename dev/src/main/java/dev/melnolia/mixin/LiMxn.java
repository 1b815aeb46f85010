/*
 * Restyles class_350 list widgets when Cfg.c.btn is on, for class_528 instances and for lists from
 * two other mods matched by class name. For those lists the hook on method_44398 cancels that
 * drawing. The hook on method_44397 first draws a rounded box for each entry, with opacity set by
 * selection and hover.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.Ui;
import dev.azure.Visuals;

import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_528;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_350.class)
public abstract class LiMxn {
	// Lists from these two mods get the same styling
	private boolean arrow$ias() {
		// getClass() gives the runtime class, so list subclasses in those packages match.
		String name = getClass().getName();
		return name.startsWith("ru.vidtu.ias.") || name.startsWith("com.terraformersmc.modmenu.");
	}

	private boolean arrow$shouldHide() {
		Object self = this;
		return Cfg.c.btn && (self instanceof class_528 || arrow$ias());
	}

	@Inject(method = "method_44398", at = @At("HEAD"), cancellable = true)
	private void arrow$skip(class_332 graphics, @Coerce Object entry, int mouseX, CallbackInfo ci) {
		if (arrow$shouldHide()) ci.cancel();
	}

	@Inject(method = "method_44397", at = @At("HEAD"))
	private void arrow$draw(class_332 graphics, int mouseX, int mouseY, float partialTick, @Coerce Object entry, CallbackInfo ci) {
		if (!arrow$shouldHide()) return;
		class_350<?> self = (class_350<?>) (Object) this;
		int accent = Hud.ac() & 0xFFFFFF;
		// Entry bounds come through EnAcc; the box reaches 2 pixels further left, is 4 wider and
		// starts 1 higher.
		int x = ((EnAcc) entry).ex() - 2;
		int y = ((EnAcc) entry).ey() - 1;
		int width = ((EnAcc) entry).ew() + 4;
		int height = ((EnAcc) entry).eh();
		boolean selected = self.method_25334() == entry;
		// Hover also needs mouseY inside the range from method_46427 to method_55443, so entries
		// outside it do not highlight.
		boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height && mouseY >= self.method_46427() && mouseY < self.method_55443();
		// Selected entries use white mixed half with the accent at alpha 0.12. Hovered ones use
		// white at 0.07; others are fully transparent.
		Ui.rr(graphics, x, y, width, height, 8, Ui.al(selected ? Visuals.mix(0xFFFFFF, accent, 0.5F) : 0xFFFFFF, selected ? 0.12F : hovered ? 0.07F : 0.0F));
	}
}

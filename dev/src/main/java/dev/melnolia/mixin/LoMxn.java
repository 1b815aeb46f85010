/*
 * Draws over class_425's loading overlay after its own render when Cfg.c.lod is set. If
 * Intro.on(), it shows Intro's loading view until field_17771 is set, then starts the intro once
 * and draws it. Otherwise it draws the background, logo, bar and tip with an alpha derived from
 * the shadowed timers, passing progress field_17770 to the bar.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Intro;
import dev.azure.Visuals;

import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_425.class)
public abstract class LoMxn {

	@Shadow
	private float field_17770;

	@Shadow
	private long field_17771;

	@Shadow
	private long field_18220;

	@Shadow
	private boolean field_18219;

	/**
	 * Ensures Intro.start and the 1500 shift of field_17771 happen only once per overlay instance.
	 */
	private boolean introStarted;

	@Inject(method = "method_25394", at = @At("RETURN"))
	private void azure$drawIntro(class_332 graphics, int mouseX, int mouseY, float deltaTick, CallbackInfo ci) {
		if (!Cfg.c.lod) return;
		long now = class_156.method_658();
		if (Intro.on()) {
			if (field_17771 > -1L) {
				if (!introStarted) {
					introStarted = true;
					Intro.start(field_17771);
					// Shifts the overlay's own timestamp back by 1500, so any elapsed time
					// computed from it grows by that amount.
					field_17771 -= 1500L;
				}
				Intro.draw(graphics);
			}
			else Intro.load(graphics, field_17770);
			return;
		}
		float jtime = field_17771 > -1L ? (float) (now - field_17771) / 1_000F : -1F;
		float btime = field_18220 > -1L ? (float) (now - field_18220) / 120F : -1F;
		// Example: jtime 1.25 gives alpha 0.75, reaching 0 at 2. Before that, with field_18219
		// set, alpha rises as btime goes from 0 to 1; otherwise alpha is full.
		float alpha = jtime >= 1F ? 1F - Math.max(0F, Math.min(1F, (jtime - 1F))) : field_18219 ? Math.max(0F, Math.min(1F, btime)) : 1F;
		if (alpha < 0.02F) return;
		float time = now % 1000000L / 1000.0F;
		int h = graphics.method_51443();
		Visuals.bg(graphics, time, alpha);
		int ly = h / 2 - 14;
		float heroTime = (System.currentTimeMillis() - Visuals.t0) / 1000F;
		// lmode is 1 only for this logo call and is reset to 0 right after.
		Visuals.lmode = 1;
		Visuals.logo(graphics, time, alpha, ly, heroTime);
		Visuals.lmode = 0;
		Visuals.bar(graphics, time, alpha, ly + 44, field_17770);
		Visuals.tip(graphics, time, alpha, h - 14);
	}
}

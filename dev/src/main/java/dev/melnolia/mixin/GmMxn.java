/*
 * Hooks two client interaction methods of class_636. After method_2918 returns for the local
 * player hitting a class_1511 entity, and only while module mcrys is live, that entity is removed
 * from the client level at once. Around method_2896, the HEAD hook records the clicked block's
 * position and state when it is class_2246.field_23152, plus whether the used hand holds
 * class_1802.field_8801. The RETURN hook of the same call reads those fields to write a changed
 * state into the level.
 */
package dev.melnolia.mixin;

import dev.azure.Mod;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4969;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public abstract class GmMxn {

	/**
	 * Position and prior state of the block clicked in method_2896; a null azure$breakState makes
	 * the RETURN hook do nothing.
	 */
	@Unique
	private class_2338 azure$breakPos;

	@Unique
	private class_2680 azure$breakState;

	/**
	 * Whether the used hand held class_1802.field_8801, read at HEAD before the original method
	 * body runs.
	 */
	@Unique
	private boolean azure$holdingTool;

	@Inject(method = "method_2918", at = @At("RETURN"))
	private void azure$clearCrystals(class_1657 player, class_1297 target, CallbackInfo ci) {
		class_310 mc = class_310.method_1551();
		// Returns unless the module is live, the attacker is the client's own player, the target
		// is a class_1511, and its level is a class_638.
		if (!Mod.live("mcrys") || player != mc.field_1724 || !(target instanceof class_1511) || !(target.method_73183() instanceof class_638 level)) return;
		// Removes the entity by id from the client level with reason class_5529.field_26998, right
		// after the attack call returns.
		level.method_2945(target.method_5628(), class_1297.class_5529.field_26998);
	}

	@Inject(method = "method_2896", at = @At("HEAD"))
	private void azure$captureTarget(class_746 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
		// Cleared first so that state from an earlier call, or a click on another block, never
		// reaches the RETURN hook.
		azure$breakState = null;
		// Nothing is captured when both anchor modules are off.
		if (!Mod.live("hranch") && !Mod.live("cbanch")) return;
		class_2680 old = player.method_73183().method_8320(hit.method_17777());
		if (!old.method_27852(class_2246.field_23152)) return;
		azure$breakPos = hit.method_17777();
		azure$breakState = old;
		azure$holdingTool = player.method_5998(hand).method_31574(class_1802.field_8801);
	}

	// Applies the anchor's charge or removal on the client right after a successful use
	@Inject(method = "method_2896", at = @At("RETURN"))
	private void azure$restore(class_746 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
		// Acts only when HEAD captured a state and the original call's result passes method_23665.
		if (azure$breakState == null || !cir.getReturnValue().method_23665()) return;
		class_1937 level = player.method_73183();
		int bit = azure$breakState.method_11654(class_4969.field_23153);
		boolean nether = level.method_27983() == class_1937.field_25180;
		// Example: with the tool held and charge 2, charge 3 is written if cbanch is live. At
		// charge 4, or without the tool, a charged block outside field_25180 is replaced by
		// field_10124 when hranch is live.
		if (azure$holdingTool && bit < 4) {
			if (Mod.live("cbanch")) level.method_8652(azure$breakPos, azure$breakState.method_11657(class_4969.field_23153, bit + 1), 11);
		}
		else if (Mod.live("hranch") && !nether && bit > 0) level.method_8652(azure$breakPos, class_2246.field_10124.method_9564(), 11);
		// Reset so the next call starts empty.
		azure$breakState = null;
	}
}

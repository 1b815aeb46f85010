/*
 * Intercepts item quad rendering in class_918.method_62476 to draw some quads itself. Quads on
 * axis field_11051 whose sprite id has an entry in LiveTextures.HD are drawn by LiveTextures.quad
 * with the mapped texture. Off-axis quads whose sprite's method_45807 exceeds 16 and that lie flat
 * at mid depth are dropped. The rest go back through the same method with LiveTextures.inhd set,
 * so the nested call skips this hook, and the original call is cancelled.
 */
package dev.melnolia.mixin;

import dev.azure.LiveTextures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10444;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_777;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_918.class)
public abstract class ItMxn {

	// True when all four corners lie close to the middle depth of the item
	private static boolean azure$thinHorizontal(class_777 quad) {
		// Bounds start outside any expected depth so the first corner sets both. Corners from 0.48
		// to 0.52 count as thin; one reaching 0.6 does not.
		float min = 9.0F;
		float max = -9.0F;
		for (int idx = 0; idx < 4; idx++) {
			float z = quad.method_76648(idx).z();
			min = Math.min(min, z);
			max = Math.max(max, z);
		}
		return min > 0.44F && max < 0.56F;
	}

	@Inject(method = "method_62476", at = @At("HEAD"), cancellable = true)
	private static void azure$renderSelectedQuads(class_811 context, class_4587 poseStack, class_4597 bufferSource, int packedLight, int packedOverlay, int[] tintLayers, List<class_777> quads, class_1921 renderType, class_10444.class_10445 stackRenderState, CallbackInfo ci) {
		// This is the nested call from below, so the given list renders unchanged.
		if (LiveTextures.inhd) return;
		// Stays null until the first quad to replace or drop is found, so a list with none falls
		// through to the original method untouched.
		List<class_777> remainder = null;
		for (int idx = 0; idx < quads.size(); idx++) {
			class_777 quad = quads.get(idx);
			boolean face = quad.comp_3723().method_10166() == class_2350.class_2351.field_11051;
			boolean tiny = !face && quad.comp_3724().method_45851().method_45807() > 16 && azure$thinHorizontal(quad);
			class_2960 texture = face ? LiveTextures.HD.get(quad.comp_3724().method_45851().method_45816()) : null;
			if (texture != null || tiny) {
				if (remainder == null) {
					remainder = new ArrayList<>();
					// Copies the earlier quads, all of which were kept, in order.
					for (int keep = 0; keep < idx; keep++) remainder.add(quads.get(keep));
				}
				if (texture != null) {
					// Tint comes from tintLayers only when the quad is tinted and its index is in
					// range; otherwise -1 is passed.
					int color = quad.method_3360() && quad.comp_3722() < tintLayers.length ? tintLayers[quad.comp_3722()] : -1;
					LiveTextures.quad(poseStack.method_23760(), bufferSource.method_73477(class_12249.method_75998(texture)), quad, color, packedLight, packedOverlay);
				}
			}
		}
		if (remainder == null) return;
		// remainder.size() equals the index of the first matched quad, since the first loop adds
		// nothing after that copy. This pass repeats the same tests to collect the kept quads from
		// there on.
		for (int idx = remainder.size(); idx < quads.size(); idx++) {
			class_777 quad = quads.get(idx);
			boolean face = quad.comp_3723().method_10166() == class_2350.class_2351.field_11051;
			if ((!face && quad.comp_3724().method_45851().method_45807() > 16 && azure$thinHorizontal(quad)) || (face && LiveTextures.HD.containsKey(quad.comp_3724().method_45851().method_45816()))) continue;
			remainder.add(quad);
		}
		// The flag makes the nested call render the filtered list through the normal path; finally
		// resets it even if rendering throws.
		LiveTextures.inhd = true;
		try {
			class_918.method_62476(context, poseStack, bufferSource, packedLight, packedOverlay, tintLayers, remainder, renderType, stackRenderState);
		}
		finally {
			LiveTextures.inhd = false;
		}
		// Cancelled so the unfiltered list is not rendered too.
		ci.cancel();
	}
}

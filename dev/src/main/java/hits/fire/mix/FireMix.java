/*
 * When method_62208 on class_761 finishes, looks up tracked fire blocks within 64 blocks of the
 * camera and submits each one's model again through the mask type from Gpu.maskType. Bloom.kinds()
 * both gates the pass and is passed to Fires.near as the kinds to match. Each position found is
 * read back from field_4085 and checked before drawing. Faces are culled against neighbours, and
 * each drawn block calls Bloom.touch().
 */
package hits.fire.mix;

import hits.fire.Bloom;
import hits.fire.Fires;
import hits.fire.Gpu;

import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_10889;
import net.minecraft.class_11658;
import net.minecraft.class_11661;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_4722;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_777;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Redraws nearby fire blocks into the bloom mask after the level is submitted. */
@Mixin(class_761.class)
abstract class FireMix {

	/**
	 * Cached once, since values() returns a fresh array on every call.
	 */
	private static final class_2350[] SIDES = class_2350.values();

	@Shadow
	private class_638 field_4085;

	@Inject(method = "method_62208", at = @At("TAIL"))
	private void fg$fires(class_4587 pose, class_11658 state, class_11661 out, CallbackInfo ci) {
		int kinds = Bloom.kinds();
		// Zero kinds ends the pass before any lookup, and so does a missing level.
		if (kinds == 0 || field_4085 == null) return;
		class_1921 m = Gpu.maskType(class_4722.method_24074());
		if (m == null) return;

		class_243 cam = state.field_63082.field_63078;
		class_5819 random = class_5819.method_43047();
		// Both mutable positions are reused across callbacks: at holds the fire and side holds the
		// neighbour being tested.
		class_2338.class_2339 at = new class_2338.class_2339();
		class_2338.class_2339 side = new class_2338.class_2339();

		Fires.near(cam.field_1352, cam.field_1351, cam.field_1350, 64.0, kinds, (x, y, z, kind) -> {
			at.method_10103(x, y, z);
			class_2680 block = field_4085.method_8320(at);
			// The tracker's entry is checked against the current state, and a block is skipped if
			// its kind is now 0 or its render shape isn't class_2464.field_11458.
			if (Fires.kind(block) == 0 || block.method_26217() != class_2464.field_11458) return;
			class_1087 model = class_310.method_1551().method_1541().method_3349(block);
			// Reseeding from method_26190(at) makes the chosen parts depend on the block and
			// position, not on blocks drawn earlier.
			random.method_43052(block.method_26190(at));
			List<class_10889> parts = model.method_68512(random);
			if (parts.isEmpty()) return;
			// only faces vanilla would draw against their neighbours
			int open = 0;
			for (class_2350 d : SIDES) {
				class_2680 beside = field_4085.method_8320(side.method_25505(at, d));
				// Bit d.ordinal() is set for each side that passes; if only ordinals 0 and 1 pass,
				// open is 0b11, which is 3.
				if (class_2248.method_9607(block, beside, d)) open |= 1 << d.ordinal();
			}
			// This is an effectively final copy, so the inner lambda can capture it.
			int faces = open;
			class_243 offset = block.method_26226(at);
			// The translation is camera-relative plus the state's model offset; this push is
			// matched by the pop after submission.
			pose.method_22903();
			pose.method_22904(x - cam.field_1352 + offset.field_1352, y - cam.field_1351 + offset.field_1351,
				z - cam.field_1350 + offset.field_1350);
			out.method_73483(pose, m, (p, c) -> {
				for (class_10889 part : parts) {
					for (class_2350 d : SIDES) {
						if ((faces & 1 << d.ordinal()) != 0) {
							emit(p, c, part.method_68509(d));
						}
					}
					// The null-direction quads are never culled, so they are drawn for every part.
					emit(p, c, part.method_68509(null));
				}
			});
			pose.method_22909();
			Bloom.touch();
		});
	}

	private static void emit(class_4587.class_4665 p, class_4588 c, List<class_777> quads) {
		for (class_777 q : quads) {
			// Each quad gets tint and alpha of 1 and the fixed light value 0xF000F0, whatever its
			// surroundings.
			c.method_22919(p, q, 1, 1, 1, 1, 0xF000F0, class_4608.field_21444);
		}
	}
}

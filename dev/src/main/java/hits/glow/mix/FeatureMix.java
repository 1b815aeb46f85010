/*
 * Wraps the first call to class_918.method_62476 inside class_11687.method_73010 and replaces it
 * with up to two calls through the same Operation. The original draw always runs first with its
 * own arguments. A second submission happens only when Bloom.tagged accepts the quad list and
 * Gpu.maskType yields a type. Every argument except the render type and the foil value is passed
 * through unchanged, so the mask pass uses the same pose, light, overlay, tints and quads.
 */
package hits.glow.mix;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import hits.glow.Bloom;
import hits.glow.Gpu;

import java.util.List;

import net.minecraft.class_10444;
import net.minecraft.class_11687;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_777;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Draws the quads as usual, then, for tagged quads, draws them once more with the mask type and no foil.
 */
@Mixin(class_11687.class)
abstract class FeatureMix {

    @WrapOperation(method = "method_73010", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_918;method_62476(Lnet/minecraft/class_811;Lnet/minecraft/class_4587;"
                    + "Lnet/minecraft/class_4597;II[ILjava/util/List;Lnet/minecraft/class_1921;"
                    + "Lnet/minecraft/class_10444$class_10445;)V",
            ordinal = 0))
    private void tg$mask(class_811 ctx, class_4587 pose, class_4597 buffers, int light, int overlay, int[] tints,
                         List<class_777> quads, class_1921 type, class_10444.class_10445 foil, Operation<Void> op) {
        // The normal draw runs before the tag check, so untagged quads render exactly as they
        // would without this hook.
        op.call(ctx, pose, buffers, light, overlay, tints, quads, type, foil);

        if (!Bloom.tagged(quads)) {
            return;
        }

        class_1921 m = Gpu.maskType(type);

        // A null mask type skips the extra pass, leaving only the normal draw.
        if (m != null) {
            op.call(ctx, pose, buffers, light, overlay, tints, quads, m, class_10444.class_10445.field_55341);
        }
    }
}

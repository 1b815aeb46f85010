/*
 * Wraps each baked block model so that blocks with a configured opacity below 100 draw in the
 * translucent layer with scaled vertex alpha. At 0 nothing is emitted, and at 100 the wrapped
 * model runs untouched.
 */
package dev.itop;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.model.loading.v1.wrapper.WrapperBlockStateModel;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.class_1087;
import net.minecraft.class_11515;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

public class OpacityModel extends WrapperBlockStateModel {
    public OpacityModel(class_1087 w) {
        super(w);
    }

    @Override
    public void emitQuads(QuadEmitter e, class_1920 r, class_2338 p, class_2680 s, class_5819 rand, Predicate<class_2350> c) {
        int o = Opacities.of(s);
        if (o >= 100) {
            wrapped.emitQuads(e, r, p, s, rand, c);
            return;
        }
        if (o <= 0) return;
        // Scale vertex alpha and move the quads to the translucent layer, without face culling
        e.pushTransform(q -> {
            for (int i = 0; i < 4; i++) {
                int col = q.color(i);
                // Only the top byte changes: with o = 50, alpha 0xFF becomes 255*50/100 = 127, so
                // 0xFFAABBCC turns into 0x7FAABBCC.
                q.color(i, ((col >>> 24) * o / 100) << 24 | (col & 0xFFFFFF));
            }
            q.renderLayer(class_11515.field_60926);
            return true;
        });
        // Passing d -> false instead of c has the wrapped model emit every face, whatever its
        // neighbours are.
        wrapped.emitQuads(e, r, p, s, rand, d -> false);
        // Popping is needed so the transform does not stay on the emitter for later blocks.
        e.popTransform();
    }
}

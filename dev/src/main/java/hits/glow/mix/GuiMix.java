/*
 * Adds two hooks to class_11228. The head of method_70890 advances the Halo animation once per
 * call. The tail of method_70887 draws a halo for totem items after the item itself. It uses the
 * shadowed field_60571 texture view as the bake source and submits the result to the shadowed
 * field_59914 as a class_11241 element.
 */
package hits.glow.mix;

import com.mojang.blaze3d.textures.GpuTextureView;

import hits.glow.Gpu;
import hits.glow.Halo;
import hits.glow.Tag;

import net.minecraft.class_11228;
import net.minecraft.class_11231;
import net.minecraft.class_11241;
import net.minecraft.class_11245;
import net.minecraft.class_11246;
import net.minecraft.class_11540;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11228.class)
abstract class GuiMix {

    @Shadow @Final class_11246 field_59914;
    @Shadow private GpuTextureView field_60571;

    /** Advances the halo animation once per GUI render. */
    @Inject(method = "method_70890", at = @At("HEAD"))
    private void tg$frame(CallbackInfo ci) {
        Halo.tick();
    }

    /** After a totem item is drawn, adds its baked halo as an extra element around the 16x16 slot. */
    @Inject(method = "method_70887",
            at = @At("TAIL"))
    private void tg$halo(class_11245 item, float u, float v, int size, int atlas, CallbackInfo ci) {
        class_11540 state = item.method_72121();

        // Nothing is added if there is no texture view, the render state was not tagged as a
        // totem, or Halo.want() declines.
        if (field_60571 == null || !((Tag) state).tg$totem() || !Halo.want()) {
            return;
        }

        /* The item's uv window inside the atlas texture. */
        float d = (float) size / atlas;
        // With size 16 and atlas 1024, d is 0.015625, so the region passed spans u to u + d and v
        // - d to v, treating v as the lower edge.
        Halo.Result r = Halo.bake(Gpu.wrap(field_60571), u, v - d, u + d, v, state.method_72239());

        // Bake can return null, and then only the plain item remains.
        if (r == null) {
            return;
        }

        int p = r.pad();

        // The element covers the 16x16 slot widened by pad on every side; e.g. pad 4 at x 10 spans
        // 6 to 30.
        field_59914.method_71996(new class_11241(Halo.pipeline().get(),
                class_11231.method_70900(r.view().view(), Gpu.linear()), item.method_72120(),
                item.method_72122() - p, item.method_72123() - p, item.method_72122() + 16 + p,
                item.method_72123() + 16 + p, 0f, 1f, 1f, 0f, -1, item.method_72124()));
    }
}

/*
 * Sends every cube vertex through Hc's colour, overlay and light hooks, using the vertex's own y
 * so the overlay row can follow model height.
 */
package dev.galsaria.mixin;

import dev.galsaria.Hc;

import net.minecraft.class_4588;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_630.class_628.class)
public abstract class CubeMxn {
    // every cube vertex: overlay row picked from the vertex height, light raised for armor
    @Redirect(method = "method_32089", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4588;method_23919(FFFIFFIIFFF)V"))
    private void redirectVertex(class_4588 vc, float x, float y, float z, int color, float u, float v,
                                int overlay, int light, float nx, float ny, float nz) {
        // Hc.col keeps the colour, and ovv sets the overlay row to round(heightFraction(y) * 7)
        // during a gradient flash, so a vertex at half height gets row 4 (3.5 rounds up).
        vc.method_23919(x, y, z, Hc.col(color, y), u, v,
                Hc.ovv(overlay, y), Hc.lit(light), nx, ny, nz);
    }
}

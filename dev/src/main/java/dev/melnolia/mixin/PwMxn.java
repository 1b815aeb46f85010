package dev.melnolia.mixin;

import dev.azure.SkinPreview;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_591;
import net.minecraft.class_8765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_8765.class)
public abstract class PwMxn {
    /**
     * These redirects change only the widget held in SkinPreview.cur. Its x and y move back by pw and ph,
     * its width grows by pw and its height by pb. Other widgets keep their bounds.
     */
    @Redirect(method = "method_48579", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8765;method_46426()I"))
    private int adjustX(class_8765 w) { return w.method_46426() - (SkinPreview.cur == w ? SkinPreview.pw : 0); }
    @Redirect(method = "method_48579", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8765;method_46427()I"))
    private int adjustY(class_8765 w) { return w.method_46427() - (SkinPreview.cur == w ? SkinPreview.ph : 0); }
    @Redirect(method = "method_48579", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8765;method_55442()I"))
    private int adjustWidth(class_8765 w) { return w.method_55442() + (SkinPreview.cur == w ? SkinPreview.pw : 0); }
    @Redirect(method = "method_48579", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8765;method_55443()I"))
    private int adjustHeight(class_8765 w) { return w.method_55443() + (SkinPreview.cur == w ? SkinPreview.pb : 0); }
    /**
     * Draw order sets the layering. If the cosine of c in degrees is positive (c = 30 gives 0.87),
     * the cape goes first and the model covers it. At c = 120 (-0.5) it goes last, on top. The
     * cape is drawn only for SkinPreview.cur with SkinPreview.cape set.
     */
    @Redirect(method = "method_48579", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_70854(Lnet/minecraft/class_591;Lnet/minecraft/class_2960;FFFFIIII)V"))
    private void drawCapeLayered(class_332 g, class_591 m, class_2960 t, float a, float b, float c, float d, int x0, int y0, int x1, int y1) {
        boolean capeVisible = SkinPreview.cur != null && SkinPreview.cape != null && SkinPreview.cur == (Object) this;
        boolean facingFront = Math.cos(Math.toRadians(c)) > 0;
        if (capeVisible && facingFront) g.method_70854(SkinPreview.cm(), SkinPreview.cape, a, b, c, d, x0, y0, x1, y1);
        g.method_70854(m, t, a, b, c, d, x0, y0, x1, y1);
        if (capeVisible && !facingFront) g.method_70854(SkinPreview.cm(), SkinPreview.cape, a, b, c, d, x0, y0, x1, y1);
    }
}

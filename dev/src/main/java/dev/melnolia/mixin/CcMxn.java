/*
 * Draws a glow panel and per-slot frames behind class_465 container screens. The panel is injected
 * just before method_2389 is called inside method_25420. Both injections apply only when Cfg.c.btn
 * is on, cinv is live and the screen is not a class_481. The same check also gates the replacement
 * of the 0xFF404040 colour constant in method_2388, so the panel and that colour switch on and off
 * together.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.Mod;
import dev.azure.Ui;

import net.minecraft.class_1703;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class CcMxn<T extends class_1703> {
    /**
     * The glow treats field_2776 and field_2800 as the origin and field_2792 and field_2779 as the
     * extent.
     */
    @Shadow
    protected int field_2776;
    @Shadow
    protected int field_2800;
    @Shadow
    protected int field_2792;
    @Shadow
    protected int field_2779;
    @Shadow
    protected T field_2797;

    @Inject(method = "method_25420", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_465;method_2389(Lnet/minecraft/class_332;FII)V"))
    private void renderContainerGlow(class_332 g, int mx, int my, float d, CallbackInfo ci) {
        Object o = this;
        if (!(Cfg.c.btn && Mod.live("cinv") && !(o instanceof class_481))) return;
        int ac = Hud.ac() & 0xFFFFFF;
        // The panel reaches 5 past each edge: a 176x166 area at (100,50) becomes 186x176 at
        // (95,45).
        int x = field_2776 - 5, y = field_2800 - 5, w = field_2792 + 10, h = field_2779 + 10;
        Ui.glow(g, x, y, w, h, 10, ac, 0.5f);
        Ui.rr(g, x, y, w, h, 10, Ui.al(Ui.tn(0x0A0714), 0.94f));
        Ui.ro(g, x, y, w, h, 10, Ui.al(0xFFFFFF, 0.14f));
        // Each slot in field_2797.field_7761 gets an 18x18 frame starting one unit up and left of
        // its offset. For example, a slot at (8,18) is framed from origin+7 to origin+25
        // horizontally.
        for (var s : field_2797.field_7761) {
            Ui.rr(g, field_2776 + s.field_7873 - 1, field_2800 + s.field_7872 - 1, 18, 18, 4, Ui.al(0x000000, 0.4f));
            Ui.ro(g, field_2776 + s.field_7873 - 1, field_2800 + s.field_7872 - 1, 18, 18, 4, Ui.al(0xFFFFFF, 0.08f));
        }
    }

    /**
     * While the glow panel is drawn, every 0xFF404040 literal in method_2388 is swapped for the
     * tinted colour, not only the first.
     */
    @ModifyConstant(method = "method_2388", constant = @Constant(intValue = 0xFF404040))
    private int modifyBackgroundColor(int c) {
        // Outside the glow conditions the original constant is returned unchanged.
        if (!(Cfg.c.btn && Mod.live("cinv") && !((Object) this instanceof class_481))) return c;
        return Ui.tn(0xFFCFC4F5);
    }
}

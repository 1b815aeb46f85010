package dev.melnolia.mixin;

import dev.azure.AzMulti;
import dev.azure.AzTitle;
import dev.azure.Cfg;
import dev.azure.GuiScale;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_310.class)
public abstract class TsMxn {
    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 replaceScreen(class_437 screen) {
        // The exact-class test means subclasses, including any replacement screen, pass through
        // unchanged.
        if (screen != null && screen.getClass() == class_442.class && Cfg.c.ttl) {
            screen = new AzTitle();
        } else if (screen != null && screen.getClass() == class_500.class && Cfg.c.btn) {
            screen = new AzMulti(((JmAcc) screen).par());
        }
        // Called for every screen, including null and after any replacement, so GuiScale.ap sees what
        // will actually be shown.
        GuiScale.ap((class_310) (Object) this, screen);
        return screen;
    }

    @Redirect(method = "method_15993",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4476(IZ)I"))
    private int scaleGuiForWindow(class_1041 window, int guiScale, boolean forceUnicodeFont) {
        class_310 client = (class_310) (Object) this;
        // The window's own result is passed on together with the current screen, and GuiScale.sc has the
        // final say.
        return GuiScale.sc(client, client.field_1755, window.method_4476(guiScale, forceUnicodeFont));
    }
}

package dev.melnolia.mixin;

import dev.azure.AzTitle;
import dev.azure.Cfg;
import dev.azure.AzMenu;
import dev.azure.Sounds;

import net.minecraft.class_1144;
import net.minecraft.class_310;
import net.minecraft.class_339;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_339.class)
public abstract class WdMxn {
    @Inject(method = "method_25354", at = @At("HEAD"), cancellable = true)
    private void silenceClickSound(class_1144 soundManager, CallbackInfo callback) {
        // Only while a AzMenu or AzTitle is open, and only with sfx above 0. The own click then
        // replaces the normal sound.
        if (Cfg.c.sfx > 0
            && (class_310.method_1551().field_1755 instanceof AzMenu || class_310.method_1551().field_1755 instanceof AzTitle)) {
            Sounds.p("click");
            callback.cancel();
        }
    }
}

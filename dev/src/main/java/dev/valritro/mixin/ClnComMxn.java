package dev.valritro.mixin;

import dev.azure.Mod;

import net.minecraft.class_2596;
import net.minecraft.class_2720;
import net.minecraft.class_2856;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8673.class)
public abstract class ClnComMxn {

    @Shadow
    public abstract void method_52787(class_2596<?> packet);

    @Inject(method = "method_52784", at = @At("HEAD"), cancellable = true)
    private void blockPackets(class_2720 packet, CallbackInfo ci) {
        if (Mod.live("packblocker")) {
            ci.cancel();
            method_52787(new class_2856(packet.comp_2158(), class_2856.class_2857.field_13016));
            method_52787(new class_2856(packet.comp_2158(), class_2856.class_2857.field_47704));
            method_52787(new class_2856(packet.comp_2158(), class_2856.class_2857.field_13017));
        }
    }
}

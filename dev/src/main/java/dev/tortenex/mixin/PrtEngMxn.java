package dev.tortenex.mixin;

import dev.zalvinex.Cfg;
import dev.zalvinex.TotemParticles;

import net.minecraft.class_3940;
import net.minecraft.class_702;
import net.minecraft.class_703;
import net.minecraft.class_734;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public abstract class PrtEngMxn {

    /**
     * Injected at the head, so every totem particle reaches TotemParticles before the engine's own handling of
     * it.
     */
    @Inject(method = "method_3058", at = @At("HEAD"))
    private void add(class_703 particle, CallbackInfo ci) {
        if (!(particle instanceof class_734)) return; // not a totem particle

        // Added whatever the config says; only the transparency below depends on Cfg, and it needs
        // both hp and on.
        TotemParticles.add(particle);

        // when enabled, the vanilla quad is made fully transparent
        if (Cfg.c.hp && Cfg.c.on)
            ((class_3940) (Object) particle).method_3087(0f);
    }
}

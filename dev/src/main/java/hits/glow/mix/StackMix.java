package hits.glow.mix;

import hits.glow.Bloom;
import hits.glow.Gpu;
import hits.glow.Tag;

import net.minecraft.class_10444;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10444.class)
abstract class StackMix implements Tag {

    /** Where the item is drawn. */
    @Shadow class_811 field_55337;

    /** The layer count and the layers themselves. */
    @Shadow private int field_55339;
    @Shadow private class_10444.class_10446[] field_55340;

    @Unique private boolean tg$totem;

    @Override public boolean tg$totem() { return tg$totem; }
    @Override public void tg$totem(boolean totem) { tg$totem = totem; }

    /**
     * Cleared at the start of method_65605, so a state reused for another item starts untagged.
     */
    @Inject(method = "method_65605", at = @At("HEAD"))
    private void tg$clear(CallbackInfo ci) {
        tg$totem = false;
    }

    /**
     * Tags every layer of a totem before it is submitted, if Bloom wants this display context.
     */
    @Inject(method = "method_65604", at = @At("HEAD"))
    private void tg$submit(CallbackInfo ci) {
        // Non-totems and display contexts Bloom does not want are left untagged.
        if (!tg$totem || !Bloom.want(field_55337)) {
            return;
        }

        // The loop bound is the layer count, not the array length, so entries past the count are
        // never tagged.
        for (int i = 0; i < field_55339; i++) {
            Gpu.tag(field_55340[i]);
        }
    }
}

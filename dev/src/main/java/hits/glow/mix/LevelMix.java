/*
 * Wraps class_757.method_3188 with Bloom.begin() at its head and Bloom.end() at its tail. Because
 * TAIL injects before the method's final return, the two calls pair up only on paths that reach
 * that return.
 */
package hits.glow.mix;

import hits.glow.Bloom;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class LevelMix {

    /** Brackets the render with {@code Bloom.begin()} and {@code Bloom.end()}. */
    @Inject(method = "method_3188", at = @At("HEAD"))
    private void tg$begin(CallbackInfo ci) {
        Bloom.begin();
    }

    @Inject(method = "method_3188", at = @At("TAIL"))
    private void tg$end(CallbackInfo ci) {
        Bloom.end();
    }
}

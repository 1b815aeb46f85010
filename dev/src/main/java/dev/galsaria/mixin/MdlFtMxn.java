/*
 * Wraps each model submit in method_73000 with Hc's hooks: begin at HEAD fills the capture state,
 * the two redirects rewrite the overlay and tint read from the model state, post draws the armor
 * silhouette, and end at RETURN clears act. ov, tc and post read what begin set, so begin has to
 * run first, and clearing act leaves cube vertices drawn outside a submit untouched.
 */
package dev.galsaria.mixin;

import dev.galsaria.Hc;

import net.minecraft.class_11661;
import net.minecraft.class_11683;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4618;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11683.class)
public abstract class MdlFtMxn {

    /**
     * Pose stack of the submit, handed to post so the silhouette is drawn with the model's
     * transform.
     */
    @Shadow
    @Final
    private class_4587 field_61827;

    @Inject(method = "method_73000", at = @At("HEAD"))
    private <S> void onRenderHead(class_11661.class_11670<S> modelState, class_1921 renderLayer, class_4588 vertexConsumer, class_4618 outlineColor, class_4597.class_4598 bufferSource, CallbackInfo callbackInfo) {
        // Clears act before anything else, so a flash from an earlier model cannot carry into this
        // one.
        Hc.begin(modelState, renderLayer);
    }

    // before the pose stack is popped: draw the armor overlay with the submit's pose
    @Inject(method = "method_73000", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22909()V"))
    private <S> void onRenderPost(class_11661.class_11670<S> modelState, class_1921 renderLayer, class_4588 vertexConsumer, class_4618 outlineColor, class_4597.class_4598 bufferSource, CallbackInfo callbackInfo) {
        Hc.post(modelState, renderLayer, this.field_61827, bufferSource);
    }

    @Inject(method = "method_73000", at = @At("RETURN"))
    private <S> void onRenderReturn(class_11661.class_11670<S> modelState, class_1921 renderLayer, class_4588 vertexConsumer, class_4618 outlineColor, class_4597.class_4598 bufferSource, CallbackInfo callbackInfo) {
        Hc.end();
    }

    @Redirect(method = "method_73000", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_11661$class_11670;comp_4508()I"))
    private int redirectOverlay(class_11661.class_11670<?> modelState) {
        // During a flash with no armor handling and an incoming overlay below row 8, this returns
        // column fadeIndex of row 3, or the default overlay for a disabled target.
        return Hc.ov(modelState.comp_4508());
    }

    // tint colour: armor gets the gradient multiplied in when the traced overlay is off
    @Redirect(method = "method_73000", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_11661$class_11670;comp_4509()I"))
    private int redirectTint(class_11661.class_11670<?> modelState) {
        return Hc.tc(modelState.comp_4509());
    }
}

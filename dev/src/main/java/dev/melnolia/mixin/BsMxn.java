/*
 * When Cfg.c.btn is on, this suppresses a fixed set of vanilla widget sprites. Five injections sit
 * at the head of the class_332 overloads that take a RenderPipeline and a class_2960 id. Each one
 * cancels the call when isButtonTexture accepts the id. Every other id, and every call made while
 * the flag is off, runs the original drawing unchanged.
 */
package dev.melnolia.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.azure.Cfg;

import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public abstract class BsMxn {
    /**
     * Sprite names relative to the widget/ path. Matching is exact, so a name with an extra
     * suffix, such as slider_handle_pressed, is not caught.
     */
    @Unique
    private static final Set<String> BUTTON_TEXTURES = Set.of(
            "button", "button_disabled", "button_highlighted",
            "checkbox", "checkbox_highlighted", "checkbox_selected", "checkbox_selected_highlighted",
            "scroller_background", "slider", "slider_highlighted", "slider_handle", "slider_handle_highlighted",
            "tab_selected", "tab_selected_highlighted", "text_field", "text_field_highlighted");

    @Unique
    private static boolean isButtonTexture(class_2960 id) {
        // Returns true only when the flag is on, the namespace is minecraft and the path is
        // widget/ followed by a listed name. For example, minecraft:widget/slider_handle passes,
        // while othermod:widget/button and minecraft:widget/button_pressed fail. The flag is
        // tested first, so no string work happens while it is off.
        return Cfg.c.btn
                && id.method_12836().equals("minecraft")
                && id.method_12832().startsWith("widget/")
                && BUTTON_TEXTURES.contains(id.method_12832().substring("widget/".length()));
    }

    /**
     * Each overload is named with its full descriptor because several methods share this shape.
     * The handler's parameters must match that descriptor exactly, so a signature change in the
     * target breaks the injection.
     */
    @Inject(method = "method_52706(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIII)V", at = @At("HEAD"), cancellable = true)
    private void cancelButtonBlit(RenderPipeline p, class_2960 id, int x, int y, int w, int h, CallbackInfo ci) {
        if (isButtonTexture(id)) ci.cancel();
    }

    /**
     * Same test for the overload with a trailing float argument.
     */
    @Inject(method = "method_71501(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIIIF)V", at = @At("HEAD"), cancellable = true)
    private void cancelButtonBlitAlpha(RenderPipeline p, class_2960 id, int x, int y, int w, int h, float a, CallbackInfo ci) {
        if (isButtonTexture(id)) ci.cancel();
    }

    /**
     * Same test for the overload with a trailing int argument.
     */
    @Inject(method = "method_52707(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIIII)V", at = @At("HEAD"), cancellable = true)
    private void cancelButtonBlitTinted(RenderPipeline p, class_2960 id, int x, int y, int w, int h, int c, CallbackInfo ci) {
        if (isButtonTexture(id)) ci.cancel();
    }

    /**
     * Same test for the overload with eight int arguments after the id.
     */
    @Inject(method = "method_70846(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIIIIIII)V", at = @At("HEAD"), cancellable = true)
    private void cancelButtonBlitUv(RenderPipeline p, class_2960 id, int a, int b, int u, int v, int x, int y, int w, int h, CallbackInfo ci) {
        if (isButtonTexture(id)) ci.cancel();
    }

    /**
     * Same test for the overload with nine int arguments after the id.
     */
    @Inject(method = "method_52708(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIIIIIIII)V", at = @At("HEAD"), cancellable = true)
    private void cancelButtonBlitUvTinted(RenderPipeline p, class_2960 id, int a, int b, int u, int v, int x, int y, int w, int h, int c, CallbackInfo ci) {
        if (isButtonTexture(id)) ci.cancel();
    }
}

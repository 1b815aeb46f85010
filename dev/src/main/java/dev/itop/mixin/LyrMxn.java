/*
 * Changes each layer of an item render state for the span of one method_65614 call when
 * Opacities.cur is below 100. It saves the quad list, tint array and render type, swaps in copies
 * that carry alpha, and puts the saved values back at return. itopM records whether a swap
 * happened, so that restoring only follows a matching swap.
 */
package dev.itop.mixin;

import dev.itop.Opacities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4722;
import net.minecraft.class_777;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10444.class_10446.class)
public abstract class LyrMxn {
    @Shadow
    @Final
    @Mutable
    private List<class_777> field_56964;

    @Shadow
    private int[] field_55349;

    @Shadow
    private class_1921 field_55347;

    @Unique
    private List<class_777> itopOQ;
    @Unique
    private int[] itopOT;
    @Unique
    private class_1921 itopORT;
    @Unique
    private boolean itopM;

    @Inject(method = "method_65614", at = @At("HEAD"))
    private void itop$applyOpacity(class_4587 ms, class_11659 q, int light, int overlay, int oc, CallbackInfo ci) {
        itopM = false;
        int o = Opacities.cur;
        // Full opacity or a null render type leaves the layer alone, and itopM stays false so the
        // restore is skipped.
        if (o >= 100 || field_55347 == null) return;
        itopM = true;
        itopOQ = field_56964;
        itopOT = field_55349;
        itopORT = field_55347;
        // Existing tints get the alpha; one extra white tint carries it for untinted quads
        int[] oldT = itopOT == null ? new int[0] : itopOT;
        // With cur = 40, the top byte is 255*40/100 = 102, while each tint keeps its own RGB.
        int alpha = (255 * o / 100) << 24;
        int[] nt = new int[oldT.length + 1];
        for (int i = 0; i < oldT.length; i++) nt[i] = alpha | (oldT[i] & 0xFFFFFF);
        nt[oldT.length] = alpha | 0xFFFFFF;
        List<class_777> nq = new ArrayList<>(itopOQ.size());
        for (class_777 bq : itopOQ) {
            // Quads for which method_3360 is true keep their tint index; the rest are rebuilt to
            // point at the appended white tint, so with two existing tints they use index 2.
            nq.add(bq.method_3360() ? bq : new class_777(bq.comp_5238(), bq.comp_5239(), bq.comp_5240(), bq.comp_5241(), bq.comp_5242(), bq.comp_5243(), bq.comp_5244(), bq.comp_5245(), oldT.length, bq.comp_3723(), bq.comp_3724(), bq.comp_3725(), bq.comp_3726()));
        }
        // Any of the three compared types is replaced by method_76545, and every other type by
        // method_29382.
        boolean block = itopORT == class_4722.method_24073() || itopORT == class_4722.method_24074() || itopORT == class_4722.method_76545();
        field_56964 = nq;
        field_55349 = nt;
        field_55347 = block ? class_4722.method_76545() : class_4722.method_29382();
    }

    /**
     * Putting the saved list, tints and type back keeps the swapped copies from carrying into
     * later renders of the same state.
     */
    @Inject(method = "method_65614", at = @At("RETURN"))
    private void itop$restoreLayer(class_4587 ms, class_11659 q, int light, int overlay, int oc, CallbackInfo ci) {
        if (!itopM) return;
        itopM = false;
        field_56964 = itopOQ;
        field_55349 = itopOT;
        field_55347 = itopORT;
    }
}

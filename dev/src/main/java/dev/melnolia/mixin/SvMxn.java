package dev.melnolia.mixin;

import dev.azure.ServerNames;

import java.util.List;

import net.minecraft.class_641;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_641.class)
public abstract class SvMxn {
    @Shadow private List<class_642> field_3749;

    @Inject(method = "method_2981", at = @At("RETURN"))
    private void dedupeAfterLoad(CallbackInfo callback) {
        // Duplicates are removed before ServerNames.fix runs on the loaded list.
        ServerNames.dedupe(field_3749);
        ServerNames.fix(field_3749);
    }

    @Inject(method = "method_2987", at = @At("HEAD"))
    private void fixServers(CallbackInfo callback) {
        // Runs before the list is used, so entries added after loading also pass through ServerNames.fix.
        ServerNames.fix(field_3749);
    }
}

/*
 * Exposes the overlay texture's field_21013 so Hc can repaint its pixels and upload them.
 */
package dev.galsaria.mixin;

import net.minecraft.class_1043;
import net.minecraft.class_4608;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4608.class)
public interface OvAcc {
    @Accessor("field_21013")
    class_1043 tex();
}

/*
 * Read-only Mixin accessors exposing six double fields of class_703, reached by casting a particle
 * to this interface instead of using reflection.
 */
package dev.tortenex.mixin;

import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Current and previous particle position. */
@Mixin(class_703.class)
public interface PtAcc {
    @Accessor("field_3874") double x();
    @Accessor("field_3854") double y();
    @Accessor("field_3871") double z();
    @Accessor("field_3858") double xo();
    @Accessor("field_3838") double yo();
    @Accessor("field_3856") double zo();
}

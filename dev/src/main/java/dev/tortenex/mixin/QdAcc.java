/*
 * Mixin accessors exposing four float fields of class_3940, read by casting a particle instance to
 * this interface.
 */
package dev.tortenex.mixin;

import net.minecraft.class_3940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Colour and alpha of a quad particle. */
@Mixin(class_3940.class)
public interface QdAcc {
    @Accessor("field_62633") float r();
    @Accessor("field_62634") float g();
    @Accessor("field_62635") float b();
    @Accessor("field_62636") float al();
}

/*
 * Reads the class_304 and class_2561 fields of class_459.class_462 entries; KlMxn casts entries to
 * this type to filter them.
 */
package dev.melnolia.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_459;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_459.class_462.class)
public interface KeAcc {
	@Accessor("field_2740") class_304 key();
	@Accessor("field_2741") class_2561 name();
}

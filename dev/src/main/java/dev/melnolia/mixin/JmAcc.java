/*
 * Exposes class_500's private field_3049, a class_437 screen, through the getter par.
 */
package dev.melnolia.mixin;

import net.minecraft.class_437;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_500.class)
public interface JmAcc {
	@Accessor("field_3049") class_437 par();
}

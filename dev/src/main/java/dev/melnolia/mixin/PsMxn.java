package dev.melnolia.mixin;

import net.minecraft.class_591;
import net.minecraft.class_8765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessors for fields of the player skin widget and its wide and slim player models.
 */
@Mixin(class_8765.class)
public interface PsMxn {
    /**
     * Setters write the floats straight into the fields without running any logic of class_8765.
     */
    @Accessor("field_46005") void rx(float value);
    @Accessor("field_46006") void ry(float value);
    @Accessor("field_59834") class_591 wide();
    @Accessor("field_59835") class_591 slim();
}

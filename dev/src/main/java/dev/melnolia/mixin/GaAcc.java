/*
 * Exposes two private fields of class_757, field_59965 and field_60793, through the getters azgr
 * and azfg.
 */
package dev.melnolia.mixin;

import net.minecraft.class_11228;
import net.minecraft.class_757;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_757.class)
public interface GaAcc {
	@Accessor("field_59965") class_11228 azgr();
	@Accessor("field_60793") class_758 azfg();
}

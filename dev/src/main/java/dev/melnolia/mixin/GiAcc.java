/*
 * Lets other code call the private method_70896 of class_11228 through azinv.
 */
package dev.melnolia.mixin;

import net.minecraft.class_11228;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_11228.class)
public interface GiAcc {
	@Invoker("method_70896") void azinv();
}

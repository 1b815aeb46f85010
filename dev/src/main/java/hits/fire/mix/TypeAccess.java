package hits.fire.mix;

import net.minecraft.class_12247;
import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the state a render type was built from. */
@Mixin(class_1921.class)
public interface TypeAccess {

	/**
	 * Reads the field_64013 state that the render type was built from.
	 */
	@Accessor("field_64013")
	class_12247 fg$state();
}

package hits.glow.mix;

import net.minecraft.class_12247;
import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the render type's private state field. */
@Mixin(class_1921.class)
public interface TypeAccess {

    /**
     * The name must match the target field exactly, or the accessor cannot be applied.
     */
    @Accessor("field_64013")
    class_12247 tg$state();
}

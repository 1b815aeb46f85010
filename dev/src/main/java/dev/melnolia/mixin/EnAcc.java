/*
 * Invokes four int methods of class_350$class_351 by name and exposes them as ex, ey, ew and eh.
 */
package dev.melnolia.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(targets = "net/minecraft/class_350$class_351")
public interface EnAcc {
    @Invoker("method_46426")
    int ex();

    @Invoker("method_46427")
    int ey();

    @Invoker("method_25368")
    int ew();

    @Invoker("method_25364")
    int eh();
}

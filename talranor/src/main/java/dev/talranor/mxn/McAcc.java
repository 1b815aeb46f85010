package dev.talranor.mxn;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Lets TalraNor make the client attack, as the attack key does.
 */
@Mixin(class_310.class)
public interface McAcc {
    //client attack
    @Invoker("method_1536") boolean atk();
}

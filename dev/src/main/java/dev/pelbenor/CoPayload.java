/*
 * Carries one value from server to client: whether the crystal optimizer is allowed. T names the
 * payload type under the crystalopt:control id, and C writes and reads it through the ok accessor
 * and the record constructor.
 */
package dev.pelbenor;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CoPayload(boolean ok) implements class_8710 {
    public static final class_8710.class_9154<CoPayload> T = new class_8710.class_9154<>(class_2960.method_60655("crystalopt", "control"));
    public static final class_9139<class_9129, CoPayload> C =
            class_9139.method_56434(class_9135.field_48547, CoPayload::ok, CoPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return T;
    }
}

package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

/** Stand-in for Minecraft's BlockStateModel: a block state's model, in parts picked by a random source. */
public interface class_1087 {
	List<class_10889> method_68512(class_5819 random);

	/**
	 * Fabric's emitQuads (FabricBlockStateModel): every quad of the parts picked by the random
	 * source, except those on a face the cull test culls, goes into the emitter.
	 */
	default void emitQuads(QuadEmitter emitter, class_1920 blockView, class_2338 pos, class_2680 state, class_5819 random, Predicate<class_2350> cullTest) {
		for (class_10889 part : method_68512(random)) {
			for (class_2350 side : class_2350.values()) {
				if (cullTest.test(side)) continue;
				for (class_777 q : part.method_68509(side)) emitter.fromBakedQuad(q).emit();
			}
			for (class_777 q : part.method_68509(null)) emitter.fromBakedQuad(q).emit();
		}
	}
}

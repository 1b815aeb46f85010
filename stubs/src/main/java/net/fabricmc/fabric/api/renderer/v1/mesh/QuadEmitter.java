package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_777;

/**
 * Stand-in for Fabric API's QuadEmitter: quads are written one at a time and emitted; the pushed
 * transforms run on each quad at emit, innermost last.
 */
public interface QuadEmitter extends MutableQuadView {
	/** Loads a baked quad into the quad being written. */
	QuadEmitter fromBakedQuad(class_777 quad);

	/** Sends the quad on and starts the next. */
	QuadEmitter emit();

	void pushTransform(QuadTransform transform);

	void popTransform();
}

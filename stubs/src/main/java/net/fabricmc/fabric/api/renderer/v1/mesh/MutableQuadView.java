package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_11515;

/** Stand-in for Fabric API's MutableQuadView: a quad being written. */
public interface MutableQuadView extends QuadView {
	MutableQuadView color(int vertexIndex, int color);

	/** The layer the quad is drawn in. */
	MutableQuadView renderLayer(class_11515 layer);
}

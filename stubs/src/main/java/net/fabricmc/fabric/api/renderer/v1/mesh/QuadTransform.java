package net.fabricmc.fabric.api.renderer.v1.mesh;

/** Stand-in for Fabric API's QuadTransform: changes a quad before it is emitted; false drops it. */
@FunctionalInterface
public interface QuadTransform {
	boolean transform(MutableQuadView quad);
}

package net.fabricmc.fabric.api.renderer.v1.mesh;

/** Stand-in for Fabric API's QuadView: a quad being read. */
public interface QuadView {
	/** The colour (ARGB) of vertex 0..3. */
	int color(int vertexIndex);
}

package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's SubmitNodeCollector: takes what is to be drawn this frame, to be drawn later. */
public interface class_11659 {
	/** Geometry the renderer writes itself into the layer's vertices, placed by the pose's current entry. */
	void method_73483(class_4587 pose, class_1921 layer, Geometry geometry);

	/** An item's quads for a layer, placed by the pose's current entry. */
	void submitItem(class_4587 pose, class_811 context, int light, int overlay, int outline, int[] tints, List<class_777> quads, class_1921 layer, class_10444.class_10445 foil);

	/** Stand-in for SubmitNodeCollector.CustomGeometryRenderer. */
	@FunctionalInterface
	interface Geometry {
		void render(class_4587.class_4665 pose, class_4588 vertices);
	}
}

package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import org.joml.Matrix3x2f;

/** Stand-in for Minecraft's TexturedQuadGuiElementRenderState: a textured rectangle in the GUI, one colour. */
public record class_11241(RenderPipeline comp_4055, class_11231 comp_4056, Matrix3x2f pose, int x0, int y0, int x1, int y1,
	float u0, float u1, float v0, float v1, int color, class_8030 comp_4069, class_8030 comp_4274) implements class_11244 {

	public class_11241(RenderPipeline pipeline, class_11231 texture, Matrix3x2f pose, int x0, int y0, int x1, int y1,
		float u0, float u1, float v0, float v1, int color, class_8030 scissor) {
		// These bounds ignore the scissor here, unlike Minecraft, which intersects them with the
		// scissor rectangle.
		this(pipeline, texture, pose, x0, y0, x1, y1, u0, u1, v0, v1, color, scissor, new class_8030(x0, y0, x1 - x0, y1 - y0).method_71523(pose));
	}

	@Override public void method_70917(class_4588 c) {
		c.method_70815(pose, x0, y0).method_22913(u0, v0).method_39415(color);
		c.method_70815(pose, x0, y1).method_22913(u0, v1).method_39415(color);
		c.method_70815(pose, x1, y1).method_22913(u1, v1).method_39415(color);
		c.method_70815(pose, x1, y0).method_22913(u1, v0).method_39415(color);
	}
}

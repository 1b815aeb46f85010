package net.minecraft;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's RenderPipelines: the game's own pipelines and snippets that the mods name. */
public final class class_10799 {
	/** The GUI snippet: the transforms and projection blocks every GUI draw binds. */
	public static final RenderPipeline.Snippet field_60125 = new RenderPipeline.Snippet(null, null, List.of(),
		Map.of("DynamicTransforms", class_10789.field_60031, "Projection", class_10789.field_60031));
	/** The textured GUI pipeline. */
	public static final RenderPipeline field_56883 = RenderPipeline.builder(field_60125)
		.withLocation(class_2960.method_60656("pipeline/gui_textured"))
		.withVertexShader(class_2960.method_60656("core/position_tex_color"))
		.withFragmentShader(class_2960.method_60656("core/position_tex_color"))
		.withSampler("Sampler0").withBlend(BlendFunction.TRANSLUCENT).build();

	/** The snippet of full-screen post passes: it sets nothing of its own. */
	public static final RenderPipeline.Snippet field_56838 = new RenderPipeline.Snippet(null, null, List.of(), Map.of());

	private class_10799() {}
}

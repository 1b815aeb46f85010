package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Stand-in for Minecraft's TexturedRenderLayers: the game's layers that draw from the block and item atlases. */
public final class class_4722 {
	private static final class_1921 SOLID_BLOCK_SHEET = layer("solid_block_sheet", "entity_solid", class_1059.field_5275);
	private static final class_1921 TRANSLUCENT_BLOCK_SHEET = layer("translucent_block_sheet", "entity_translucent", class_1059.field_5275);
	private static final class_1921 CUTOUT_BLOCK_SHEET = layer("cutout_block_sheet", "entity_cutout", class_1059.field_5275);
	private static final class_1921 ITEM_TRANSLUCENT = layer("item_entity_translucent_cull", "item_entity_translucent_cull", class_1059.field_64467);

	private class_4722() {}

	/** Solid geometry textured from the block atlas. */
	public static class_1921 method_24073() {
		return SOLID_BLOCK_SHEET;
	}

	/** Translucent geometry textured from the block atlas. */
	public static class_1921 method_76545() {
		return TRANSLUCENT_BLOCK_SHEET;
	}

	/** Cutout geometry textured from the block atlas. */
	public static class_1921 method_24074() {
		return CUTOUT_BLOCK_SHEET;
	}

	/** Translucent items textured from the item atlas. */
	public static class_1921 method_29382() {
		return ITEM_TRANSLUCENT;
	}

	private static class_1921 layer(String name, String pipeline, class_2960 atlas) {
		RenderPipeline p = RenderPipeline.builder()
			.withLocation(class_2960.method_60656("pipeline/" + pipeline))
			.withVertexShader(class_2960.method_60656("core/entity"))
			.withFragmentShader(class_2960.method_60656("core/entity"))
			.withSampler("Sampler0")
			.build();
		return class_1921.method_75940(name, class_12247.method_75927(p).method_75934("Sampler0", atlas).method_75938());
	}
}

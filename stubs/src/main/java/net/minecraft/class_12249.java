package net.minecraft;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's RenderLayers: the game's render layers, made once per texture. */
public final class class_12249 {
	private static final RenderPipeline BLOCK_SCREEN_EFFECT = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/block_screen_effect"))
		.withVertexShader(class_2960.method_60656("core/block"))
		.withFragmentShader(class_2960.method_60656("core/block"))
		.withSampler("Sampler0")
		.withBlend(BlendFunction.TRANSLUCENT)
		.build();
	private static final Map<class_2960, class_1921> SCREEN_EFFECTS = new HashMap<>();
	private static final RenderPipeline DEBUG_FILLED_BOX = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/debug_filled_box"))
		.withVertexShader(class_2960.method_60656("core/position_color"))
		.withFragmentShader(class_2960.method_60656("core/position_color"))
		.withBlend(BlendFunction.TRANSLUCENT)
		.build();
	private static final RenderPipeline LINES = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/lines"))
		.withVertexShader(class_2960.method_60656("core/rendertype_lines"))
		.withFragmentShader(class_2960.method_60656("core/rendertype_lines"))
		.withBlend(BlendFunction.TRANSLUCENT)
		.build();
	private static final RenderPipeline ENTITY_TRANSLUCENT_EMISSIVE = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/entity_translucent_emissive"))
		.withVertexShader(class_2960.method_60656("core/entity"))
		.withFragmentShader(class_2960.method_60656("core/entity"))
		.withSampler("Sampler0")
		.withBlend(BlendFunction.TRANSLUCENT)
		.build();
	private static final RenderPipeline ENTITY_CUTOUT = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/entity_cutout"))
		.withVertexShader(class_2960.method_60656("core/entity"))
		.withFragmentShader(class_2960.method_60656("core/entity"))
		.withSampler("Sampler0")
		.build();
	private static final class_1921 DEBUG_FILLED = class_1921.method_75940("debug_filled_box", class_12247.method_75927(DEBUG_FILLED_BOX).method_75938());
	/**
	 * Shares the filled-box pipeline here, whereas Minecraft gives debug quads a pipeline of their
	 * own.
	 */
	private static final class_1921 DEBUG_QUADS = class_1921.method_75940("debug_quads", class_12247.method_75927(DEBUG_FILLED_BOX).method_75938());
	private static final class_1921 LINE_LAYER = class_1921.method_75940("lines", class_12247.method_75927(LINES).method_75938());
	private static final Map<class_2960, class_1921> EMISSIVE = new HashMap<>(), CUTOUT = new HashMap<>();
	private static final RenderPipeline ENTITY_TRANSLUCENT = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/entity_translucent"))
		.withVertexShader(class_2960.method_60656("core/entity"))
		.withFragmentShader(class_2960.method_60656("core/entity"))
		.withSampler("Sampler0")
		.withBlend(BlendFunction.TRANSLUCENT)
		.build();
	private static final Map<class_2960, class_1921> TRANSLUCENT = new HashMap<>();

	/**
	 * No blend function is set here, unlike Minecraft's glint pipeline, which blends the glint
	 * over the item.
	 */
	private static final RenderPipeline GLINT = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/glint"))
		.withVertexShader(class_2960.method_60656("core/glint"))
		.withFragmentShader(class_2960.method_60656("core/glint"))
		.withSampler("Sampler0")
		.build();
	private static final class_1921 GLINT_LAYER = class_1921.method_75940("glint", class_12247.method_75927(GLINT)
		.method_75934("Sampler0", class_918.field_43087).transform(class_12250.GLINT).method_75938());

	private class_12249() {}

	/** The layer that draws the enchantment glint over an item, its texture scrolling. */
	public static class_1921 glint() {
		return GLINT_LAYER;
	}

	/** The layer that draws a screen effect (such as the fire overlay) from the texture. */
	public static class_1921 method_75943(class_2960 texture) {
		return SCREEN_EFFECTS.computeIfAbsent(texture, t -> class_1921.method_75940("block_screen_effect",
			class_12247.method_75927(BLOCK_SCREEN_EFFECT).method_75934("Sampler0", t).method_75938()));
	}

	/** Untextured translucent triangles in vertex colours. */
	public static class_1921 method_76005() {
		return DEBUG_FILLED;
	}

	/** Untextured translucent quads in vertex colours. */
	public static class_1921 method_76023() {
		return DEBUG_QUADS;
	}

	/** Lines with a width, in vertex colours. */
	public static class_1921 method_76015() {
		return LINE_LAYER;
	}

	/** Translucent, full-bright textured quads from the texture. */
	public static class_1921 method_76002(class_2960 texture) {
		return EMISSIVE.computeIfAbsent(texture, t -> class_1921.method_75940("entity_translucent_emissive",
			class_12247.method_75927(ENTITY_TRANSLUCENT_EMISSIVE).method_75934("Sampler0", t).method_75938()));
	}

	/** Lit, cut-out textured quads from the texture. */
	public static class_1921 method_75994(class_2960 texture) {
		return CUTOUT.computeIfAbsent(texture, t -> class_1921.method_75940("entity_cutout",
			class_12247.method_75927(ENTITY_CUTOUT).method_75934("Sampler0", t).method_75938()));
	}

	/** Lit, translucent textured quads from the texture. */
	public static class_1921 method_75978(class_2960 texture) {
		return TRANSLUCENT.computeIfAbsent(texture, t -> class_1921.method_75940("entity_translucent",
			class_12247.method_75927(ENTITY_TRANSLUCENT).method_75934("Sampler0", t).method_75938()));
	}

	/**
	 * No culling option is set here, while Minecraft's armour pipeline turns face culling off.
	 */
	private static final RenderPipeline ARMOR_CUTOUT_NO_CULL = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/armor_cutout_no_cull"))
		.withVertexShader(class_2960.method_60656("core/entity"))
		.withFragmentShader(class_2960.method_60656("core/entity"))
		.withSampler("Sampler0")
		.build();
	private static final Map<class_2960, class_1921> ARMOR = new HashMap<>();

	/** Worn armour, cut out of its texture, both sides of each face drawn. */
	public static class_1921 armor(class_2960 texture) {
		return ARMOR.computeIfAbsent(texture, t -> class_1921.method_75940("armor_cutout_no_cull",
			class_12247.method_75927(ARMOR_CUTOUT_NO_CULL).method_75934("Sampler0", t).method_75938()));
	}

	private static final Map<class_2960, class_1921> ITEM_TRANSLUCENT = new HashMap<>();

	/** An item's quads from the texture, translucent. */
	public static class_1921 method_75998(class_2960 texture) {
		// Uses the entity-translucent pipeline here, unlike Minecraft, whose layer has its own
		// item-entity translucent-cull pipeline.
		return ITEM_TRANSLUCENT.computeIfAbsent(texture, t -> class_1921.method_75940("item_entity_translucent_cull",
			class_12247.method_75927(ENTITY_TRANSLUCENT).method_75934("Sampler0", t).method_75938()));
	}
}

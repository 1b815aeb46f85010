package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Minecraft's ItemStackRenderState: how an item stack is drawn this time (its display
 * context and its layers, each a list of quads with tints and a render layer). Drawing it submits
 * each layer.
 */
public class class_10444 {
	class_811 field_55337 = class_811.field_4315;
	private int field_55339;
	private class_10446[] field_55340 = new class_10446[4];
	/** What else tells this drawing apart from another of the same quads. */
	private final List<Object> modelIdentity = new ArrayList<>();

	/** Empties it for another item. */
	public void method_65605() {
		field_55337 = class_811.field_4315;
		field_55339 = 0;
		modelIdentity.clear();
	}

	/** Adds something that sets this drawing apart (in the cache of GUI item drawings). */
	public void method_70946(Object element) {
		modelIdentity.add(element);
	}

	/** Adds a layer and gives it. */
	public class_10446 newLayer() {
		if (field_55339 == field_55340.length) field_55340 = Arrays.copyOf(field_55340, field_55339 * 2);
		class_10446 layer = field_55340[field_55339];
		if (layer == null) field_55340[field_55339] = layer = new class_10446();
		layer.clear();
		field_55339++;
		return layer;
	}

	/** Submits every layer. */
	public void method_65604(class_4587 pose, class_11659 collector, int light, int overlay, int outline) {
		for (int i = 0; i < field_55339; i++) field_55340[i].method_65614(pose, collector, light, overlay, outline);
	}

	/** What it shows: its display context and each layer's quads. */
	List<Object> identity() {
		List<Object> id = new ArrayList<>();
		id.add(field_55337);
		for (int i = 0; i < field_55339; i++) id.add(field_55340[i].field_56964);
		id.addAll(modelIdentity);
		return id;
	}

	/** Stand-in for ItemStackRenderState.FoilType: the enchantment glint a layer gets. */
	public enum class_10445 {
		/** No glint. */
		field_55341,
		/** The enchantment glint. */
		field_55342
	}

	/** Stand-in for ItemStackRenderState.LayerRenderState: one layer's quads, tints and render layer. */
	public class class_10446 {
		private final List<class_777> field_56964 = new ArrayList<>();
		private int[] field_55349 = new int[0];
		private class_1921 field_55347;
		private class_10445 foil = class_10445.field_55341;

		void clear() {
			field_56964.clear();
			field_55349 = new int[0];
			field_55347 = null;
			foil = class_10445.field_55341;
		}

		/** The quad list to fill. */
		public List<class_777> method_67997() {
			return field_56964;
		}

		/** Sets the tint colours the quads' tint indices pick. */
		public void tints(int[] tints) {
			field_55349 = tints;
		}

		/** Sets the glint the layer gets. */
		public void glint(class_10445 foil) {
			this.foil = foil;
		}

		/** Sets the render layer the quads are drawn with. */
		public void renderLayer(class_1921 layer) {
			field_55347 = layer;
		}

		/** Submits this layer's quads. */
		public void method_65614(class_4587 pose, class_11659 collector, int light, int overlay, int outline) {
			collector.submitItem(pose, field_55337, light, overlay, outline, field_55349, field_56964, field_55347, foil);
		}
	}
}

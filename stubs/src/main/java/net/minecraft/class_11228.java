package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.List;

import org.joml.Matrix3x2f;

/**
 * Stand-in for Minecraft's GuiRenderer: readies a GUI render state for drawing. Each item drawn in
 * it gets a slot of the item atlas (a texture of 16 slots a row, each 16 GUI pixels at the GUI
 * scale) and is added as a textured rectangle reading its slot, with v running upwards.
 */
public class class_11228 {
	private static final int PER_ROW = 16;
	final class_11246 field_59914;
	private GpuTextureView field_60571;
	private final class_10442 models = new class_10442();

	public class_11228(class_11246 state) {
		this.field_59914 = state;
	}

	/** Readies the GUI: every item gets its atlas slot and its textured rectangle. */
	public void method_70890() {
		int size = 16 * class_310.method_1551().method_22683().method_4495();
		int atlas = size * PER_ROW;
		if (field_60571 == null || field_60571.texture().getWidth(0) != atlas) {
			if (field_60571 != null) field_60571.texture().close();
			field_60571 = RenderSystem.getDevice().createTextureView(RenderSystem.getDevice().createTexture("GUI item atlas", 15, TextureFormat.RGBA8, atlas, atlas, 1, 1));
		}
		int slot = 0;
		for (class_11246.Op op : List.copyOf(field_59914.ops)) {
			if (!(op instanceof class_11246.Item it)) continue;
			class_11540 state = new class_11540();
			models.method_65598(state, it.stack(), class_811.field_4317, class_310.method_1551().field_1687, null, 0);
			class_11245 item = new class_11245(it.stack().toString(), new Matrix3x2f(), state, (int) it.x(), (int) it.y(), null);
			int s = slot++ % (PER_ROW * PER_ROW);
			method_70887(item, (float) (s % PER_ROW) / PER_ROW, 1f - (float) (s / PER_ROW) / PER_ROW, size, atlas);
		}
	}

	/** Adds the item as a rectangle reading its atlas slot, whose top-left corner is at u, v. */
	private void method_70887(class_11245 item, float u, float v, int size, int atlasSize) {
		float d = (float) size / atlasSize;
		field_59914.method_71996(new class_11241(class_10799.field_56883,
			class_11231.method_70900(field_60571, RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST)), item.method_72120(),
			item.method_72122(), item.method_72123(), item.method_72122() + 16, item.method_72123() + 16, u, u + d, v, v - d, -1, item.method_72124()));
	}

	/** Drops the item atlas, so every item is drawn into a fresh one. */
	public void method_70896() {
		if (field_60571 != null) field_60571.texture().close();
		field_60571 = null;
	}
}

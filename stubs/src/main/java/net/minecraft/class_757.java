package net.minecraft;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.OptionalInt;

/**
 * Stand-in for Minecraft's GameRenderer: a frame draws the open screen into a fresh GUI render
 * state, gives a frame that asked for it the background blur, then submits each GUI element to the
 * GPU with its pipeline.
 */
public class class_757 {
	private final class_310 client;
	/** The last frame's GUI. */
	public class_11246 gui = new class_11246();

	class_757(class_310 client) {
		this.client = client;
	}

	public void method_3192(boolean tick) {
		standin.Draws.clear();
		class_11246 state = new class_11246();
		class_332 context = new class_332(client, state);
		int[] m = standin.Game.mouse();
		if (client.field_1755 != null) client.field_1755.method_47413(context, m[0], m[1], 1f);
		if (state.blur) method_57796();
		for (class_11246.Op op : state.ops) {
			if (!(op instanceof class_11246.Element e)) continue;
			try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "gui", client.method_1522().method_71639(), OptionalInt.empty())) {
				pass.setPipeline(e.element().comp_4055());
				class_11231 t = e.element().comp_4056();
				if (t != null && t.texture() != null) pass.bindTexture("Sampler0", t.texture(), t.sampler());
				pass.draw(0, 6);
			}
		}
		gui = state;
	}

	/** The menu background blur: the game's own blur pass. */
	public void method_57796() {
		standin.Draws.add("minecraft:post/blur", "minecraft:main", java.util.Map.of());
	}
}

package net.minecraft;

import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's InGameOverlayRenderer: the effects drawn over the world view (the fire
 * overlay while the player burns) and the item activation animation (a totem popping).
 */
public class class_4603 {
	/** Frames the activation animation lasts. */
	private static final int ACTIVATION_FRAMES = 40;
	private final class_310 client;
	private final class_4597.class_4598 buffers;
	private final class_10442 models = new class_10442();
	private final class_11687 items = new class_11687();
	private class_1799 activated;
	private int activation;

	public class_4603(class_310 client, class_4597.class_4598 buffers) {
		this.client = client;
		this.buffers = buffers;
	}

	/** Draws the screen effects: the fire overlay while the player burns. */
	public void method_23067(boolean sleeping, float tickProgress) {
		class_746 player = client.field_1724;
		if (player != null && player.method_5809()) {
			class_1058 fire = ((class_1059) client.method_1531().method_4619(class_1059.field_5275)).method_4608(class_2960.method_60656("block/fire_1"));
			method_23070(new class_4587(), buffers, fire);
		}
		buffers.method_22993();
	}

	/** The fire overlay: the sprite on a quad at each side of the view. */
	private static void method_23070(class_4587 pose, class_4597 buffers, class_1058 sprite) {
		class_4588 v = buffers.method_73477(class_12249.method_75943(sprite.method_45852()));
		for (int side = 0; side < 2; side++) {
			pose.method_22903();
			pose.method_46416((side * 2 - 1) * 0.24f, -0.3f, 0);
			float[][] c = {{-.5f, -.5f, -.5f}, {.5f, -.5f, -.5f}, {.5f, .5f, -.5f}, {-.5f, .5f, -.5f}};
			float[][] uv = {{sprite.method_4577(), sprite.method_4575()}, {sprite.method_4594(), sprite.method_4575()}, {sprite.method_4594(), sprite.method_4593()}, {sprite.method_4577(), sprite.method_4593()}};
			for (int i = 0; i < 4; i++) {
				Vector3f p = pose.method_23760().method_23761().transformPosition(new Vector3f(c[i]));
				v.method_22912(p.x, p.y, p.z).method_22913(uv[i][0], uv[i][1]).method_39415(0xE6FFFFFF);
			}
			pose.method_22909();
		}
	}

	/** Starts the activation animation of the item (a totem of undying that saved the player). */
	public void activate(class_1799 stack) {
		activated = stack;
		activation = ACTIVATION_FRAMES;
	}

	/** Draws the activated item in the middle of the view, growing and shrinking over the animation's frames. */
	public void method_70939(float tickProgress) {
		if (activated == null) return;
		float progress = (float) (ACTIVATION_FRAMES - activation) / ACTIVATION_FRAMES;
		float scale = 50f + 175f * (float) Math.sin(progress * Math.PI);
		class_4587 pose = new class_4587();
		pose.method_22903();
		pose.method_22905(scale, -scale, scale);
		class_10444 state = new class_10444();
		models.method_65598(state, activated, class_811.field_4315, client.field_1687, null, 0);
		class_11661 storage = new class_11661();
		state.method_65604(pose, storage, 0xF000F0, class_4608.field_21444, 0);
		items.method_73010(storage, buffers);
		buffers.method_22993();
		pose.method_22909();
		if (--activation == 0) activated = null;
	}
}

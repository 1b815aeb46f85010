package net.minecraft;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.OptionalInt;

import org.joml.Quaternionf;

/**
 * Stand-in for Minecraft's GameRenderer: a frame draws the world (when one is open), then the open screen into a fresh GUI render
 * state, gives a frame that asked for it the background blur, then submits each GUI element to the
 * GPU with its pipeline.
 */
public class class_757 {
	private final class_310 client;
	/** The last frame's GUI. */
	public class_11246 gui = new class_11246();
	/** The world's vertices, drawn layer by layer. */
	private final class_4597.class_4598 buffers = new class_4597.class_4598();
	private final class_4603 overlay;
	private final class_10442 models = new class_10442();
	private final class_11687 items = new class_11687();
	private final class_11685 flames = new class_11685();
	private final class_4608 overlayTexture = new class_4608();
	/** The moves of the item in hand. */
	private final class_759 heldItemRenderer = new class_759();
	/** The light texture the world is lit by. */
	private final class_765 lightmap = new class_765();
	/** The frame's global shader values. */
	private final class_11284 globalSettings = new class_11284();
	/** Draws the model submits. */
	private final class_11683 models3d = new class_11683();

	class_757(class_310 client) {
		this.client = client;
		this.overlay = new class_4603(client, buffers);
	}

	public void method_3192(boolean tick) {
		standin.Draws.clear();
		class_1041 w = client.method_22683();
		globalSettings.method_71116(w.method_4489(), w.method_4506(), client.field_1690.method_48581().method_41753(), client.field_1687 == null ? 0 : client.field_1687.method_8532(), ignoreFreeze -> 1f, 0);
		method_3188(1f);
		class_11246 state = new class_11246();
		class_332 context = new class_332(client, state);
		int[] m = standin.Game.mouse();
		if (client.field_1687 != null && !client.field_1690.field_1842) client.field_1705.method_1753(context, ignoreFreeze -> 1f);
		if (client.field_1755 != null) client.field_1755.method_47413(context, m[0], m[1], 1f);
		if (client.method_18506() != null) client.method_18506().method_25394(context, m[0], m[1], 1f);
		if (state.blur) method_57796();
		field_59965 = new class_11228(state);
		field_59965.method_70890();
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

	/**
	 * Draws the world when one is open: the animated sprites' frames, what the world renderer
	 * submits, the items lying or framed, the flames on burning entities, then the hand and the
	 * screen effects.
	 */
	public void method_3188(float tickProgress) {
		class_638 world = client.field_1687;
		class_746 player = client.field_1724;
		if (world == null || player == null) return;
		lightmap.method_3313(tickProgress);
		client.method_1531().drawAnimations();
		class_4587 pose = new class_4587();
		class_11658 state = new class_11658();
		camera.method_19321(world, player, !client.field_1690.method_31044().method_31034(), client.field_1690.method_31044() == class_5498.field_26666, tickProgress);
		// The frame's fog, then the world renderer's pass, seen from the camera.
		class_9779 ticks = ignoreFreeze -> tickProgress;
		org.joml.Vector4f fogColor = field_60793.method_3211(camera, client.field_1690.method_42503().method_41753(), ticks, 0f, world);
		class_1041 window = client.method_22683();
		org.joml.Matrix4f projection = new org.joml.Matrix4f().perspective((float) Math.toRadians(method_3196(camera, tickProgress, true)),
			(float) window.method_4489() / window.method_4506(), 0.05f, client.field_1690.method_42503().method_41753() * 16 * 4f);
		org.joml.Matrix4f view = new org.joml.Matrix4f().rotationX((float) Math.toRadians(camera.method_19329())).rotateY((float) Math.toRadians(camera.method_19330() + 180f));
		client.field_1769.method_22710(new class_9922(), ticks, true, camera, view, projection, projection, field_60793.method_71109(class_758.class_4596.field_60101), fogColor, true);
		class_243 cam = player.method_33571();
		state.field_63082.field_63078 = cam;
		class_11661 storage = new class_11661();
		client.field_1769.method_62208(pose, state, storage);
		storage.renderGeometry(buffers);
		storage.renderModels(models3d, buffers);
		// Item entities and item frames submit the items they hold.
		for (class_1297 e : world.entities) {
			class_1799 held = e instanceof class_1542 item ? item.method_6983() : e instanceof class_1533 frame ? frame.method_6940() : class_1799.field_8037;
			if (held.method_7960()) continue;
			class_10444 item = new class_10444();
			models.method_65598(item, held, e instanceof class_1542 ? class_811.field_4318 : class_811.field_4319, world, null, e.method_5628());
			pose.method_22903();
			pose.method_22904(e.method_23317() - cam.field_1352, e.method_23318() - cam.field_1351, e.method_23321() - cam.field_1350);
			item.method_65604(pose, storage, 0xF000F0, class_4608.field_21444, 0);
			pose.method_22909();
		}
		items.method_73010(storage, buffers);
		Quaternionf facing = new Quaternionf().rotationY((float) Math.toRadians(-player.yaw));
		for (class_1297 e : world.entities) {
			if (e == player || !e.method_5809()) continue;
			pose.method_22903();
			pose.method_22904(e.method_23317() - cam.field_1352, e.method_23318() - cam.field_1351, e.method_23321() - cam.field_1350);
			flames.method_73006(pose, buffers, new class_10017(), facing);
			pose.method_22909();
		}
		buffers.method_22993();
		method_3172(tickProgress);
		overlay.method_23067(false, tickProgress);
		overlay.method_70939(tickProgress);
	}

	/** Draws the item in the player's main hand, in first person. */
	public void method_3172(float tickProgress) {
		class_746 player = client.field_1724;
		class_1799 stack = player.method_6047();
		if (stack.method_7960()) return;
		class_10444 state = new class_10444();
		models.method_65598(state, stack, class_811.field_4322, client.field_1687, null, 0);
		class_11661 storage = new class_11661();
		class_4587 pose = new class_4587();
		// Food being eaten bobs, then rises to the mouth.
		if (player.method_6014() > 0 && stack.method_58694(class_9334.field_50075) != null) heldItemRenderer.method_3218(pose, tickProgress, class_1306.field_6183, stack, player);
		pose.method_46416(0.56f, -0.52f, -0.72f);
		state.method_65604(pose, storage, 0xF000F0, class_4608.field_21444, 0);
		items.method_73010(storage, buffers);
		buffers.method_22993();
	}

	/** Starts the activation animation of the item (a totem of undying that saved the player). */
	public void activate(class_1799 stack) {
		overlay.activate(stack);
	}

	public class_4608 method_22975() {
		return overlayTexture;
	}

	/** The menu background blur: the game's own blur pass. */
	public void method_57796() {
		standin.Draws.add("minecraft:post/blur", "minecraft:main", java.util.Map.of());
	}

	private final class_4184 camera = new class_4184();

	public class_4184 method_19418() {
		return camera;
	}

	/** The fog buffers world draws read. */
	private final class_758 field_60793 = new class_758();

	/** The GUI renderer of the last frame. */
	private class_11228 field_59965;

	/** The field of view: the option's, widened or narrowed by the player's speed when asked. */
	public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
		float fov = client.field_1690.method_41808().method_41753();
		if (changingFov && client.field_1724 != null) fov *= client.field_1724.method_3118(!camera.method_19333(), 1.0F);
		return fov;
	}
}

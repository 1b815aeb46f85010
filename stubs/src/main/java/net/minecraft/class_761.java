package net.minecraft;

/** Stand-in for Minecraft's WorldRenderer: draws the client's world. */
public class class_761 {
	private class_638 field_4085;

	/** The world it draws. */
	public void world(class_638 world) {
		field_4085 = world;
	}

	/**
	 * Submits the world's block entities for the frame; the stand-in world has none, so nothing is
	 * submitted here.
	 */
	public void method_62208(class_4587 pose, class_11658 state, class_11661 storage) {}

	public final class_863 field_63067 = new class_863();

	/**
	 * Draws the world for the frame, seen from the camera with these matrices; the stand-in world
	 * has no terrain or sky, so the pass itself draws nothing.
	 */
	public void method_22710(class_9922 allocator, class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera, org.joml.Matrix4f positionMatrix, org.joml.Matrix4f projectionMatrix, org.joml.Matrix4f cullMatrix, com.mojang.blaze3d.buffers.GpuBufferSlice fogBuffer, org.joml.Vector4f fogColor, boolean renderSky) {
		class_11658 states = new class_11658();
		states.field_63082.field_63078 = camera.method_71156();
		class_310 client = class_310.method_1551();
		if (renderBlockOutline && client.field_1687 != null && client.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
			class_2680 block = client.field_1687.method_8320(hit.method_17777());
			if (!block.method_26215()) states.field_63083 = new class_12074(hit.method_17777(), new class_265(java.util.List.of(new class_238(0, 0, 0, 1, 1, 1))), class_4696.method_23679(block) == class_11515.field_60926);
		}
		class_9909 graph = new class_9909();
		field_53081.field_53091 = graph.external("main", class_310.method_1551().method_1522());
		method_62202(graph, new class_4604(positionMatrix, projectionMatrix), positionMatrix, fogBuffer, renderBlockOutline, states, tickCounter, new class_3695() {});
		graph.method_61910(allocator);
	}

	/** The frame graph's handles of the framebuffers. */
	private class_9960 field_53081 = new class_9960();

	/** Adds the main pass to the frame graph: the world drawn into the main framebuffer (nothing, in the stand-in). */
	private void method_62202(class_9909 frameGraph, class_4604 frustum, org.joml.Matrix4f positionMatrix, com.mojang.blaze3d.buffers.GpuBufferSlice fogBuffer, boolean renderBlockOutline, class_11658 renderStates, class_9779 tickCounter, class_3695 profiler) {
		class_9916 pass = frameGraph.method_61911("main");
		field_53081.field_53091 = pass.method_61933(field_53081.field_53091);
		pass.method_61929(() -> {
			method_62210(buffers, new class_4587(), false, renderStates);
			method_62210(buffers, new class_4587(), true, renderStates);
			buffers.method_22993();
		});
	}

	/** The packed light at the position: the stand-in world has full sky light and no block light. */
	public static int method_23794(class_1937 world, class_2338 pos) {
		return 15 << 20;
	}

	/** Rebuilds every chunk's meshes; the stand-in keeps none, so there is nothing to rebuild. */
	public void method_3279() {}

	/** The world's vertices drawn in the main pass. */
	private final class_4597.class_4598 buffers = new class_4597.class_4598();

	/** Who is breaking which block (by packed position), and how far. */
	private final it.unimi.dsi.fastutil.longs.Long2ObjectMap<java.util.SortedSet<class_3191>> field_20950 = new it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<>();

	/** The outline of the targeted block, in the pass (translucent or not) it belongs to: its box's edges as lines. */
	public void method_62210(class_4597.class_4598 buffers, class_4587 matrices, boolean translucent, class_11658 state) {
		class_12074 outline = state.field_63083;
		if (outline == null || outline.comp_4933() != translucent) return;
		class_243 cam = state.field_63082.field_63078;
		class_2338 pos = outline.comp_4932();
		org.joml.Matrix4f m = matrices.method_23760().method_23761();
		class_4588 lines = buffers.method_73477(class_12249.method_76015());
		for (class_238 box : outline.comp_4935().method_1090()) {
			double[] x = {box.field_1323, box.field_1320}, y = {box.field_1322, box.field_1325}, z = {box.field_1321, box.field_1324};
			for (int i = 0; i < 2; i++) for (int j = 0; j < 2; j++) {
				line(lines, m, cam, pos, x[0], y[i], z[j], x[1], y[i], z[j]);
				line(lines, m, cam, pos, x[i], y[0], z[j], x[i], y[1], z[j]);
				line(lines, m, cam, pos, x[i], y[j], z[0], x[i], y[j], z[1]);
			}
		}
	}

	private static void line(class_4588 v, org.joml.Matrix4f m, class_243 cam, class_2338 pos, double x1, double y1, double z1, double x2, double y2, double z2) {
		org.joml.Vector3f a = m.transformPosition((float) (pos.method_10263() + x1 - cam.field_1352), (float) (pos.method_10264() + y1 - cam.field_1351), (float) (pos.method_10260() + z1 - cam.field_1350), new org.joml.Vector3f());
		org.joml.Vector3f b = m.transformPosition((float) (pos.method_10263() + x2 - cam.field_1352), (float) (pos.method_10264() + y2 - cam.field_1351), (float) (pos.method_10260() + z2 - cam.field_1350), new org.joml.Vector3f());
		v.method_22912(a.x, a.y, a.z).method_39415(0x66000000);
		v.method_22912(b.x, b.y, b.z).method_39415(0x66000000);
	}
}

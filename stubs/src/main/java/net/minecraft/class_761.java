package net.minecraft;

/** Stand-in for Minecraft's WorldRenderer: draws the client's world. */
public class class_761 {
	private class_638 field_4085;

	/** The world it draws. */
	public void world(class_638 world) {
		field_4085 = world;
	}

	/**
	 * Submits the frame's entities and block entities (their render states made in
	 * {@link #method_22710}), each placed from the camera.
	 */
	public void method_62208(class_4587 pose, class_11658 state, class_11661 storage) {
		class_243 cam = state.field_63082.field_63078;
		for (class_10017 s : entityStates)
			class_310.method_1551().method_1561().render(s, s.field_53325 - cam.field_1352, s.field_53326 - cam.field_1351, s.field_53327 - cam.field_1350, pose, storage);
		for (class_11954 s : blockEntityStates)
			blockEntities.render(s, s.pos.method_10263() - cam.field_1352, s.pos.method_10264() - cam.field_1351, s.pos.method_10260() - cam.field_1350, pose, storage);
	}

	/** The render states of the entities and block entities drawn this frame. */
	private final java.util.List<class_10017> entityStates = new java.util.ArrayList<>();
	private final java.util.List<class_11954> blockEntityStates = new java.util.ArrayList<>();
	private final class_824 blockEntities = new class_824();

	/**
	 * The frame's render states: each entity the dispatcher says is in view (not the camera's own in
	 * first person), and each block entity of the loaded chunks that gets a state.
	 */
	private void states(class_4184 camera, class_4604 frustum, float tickDelta) {
		entityStates.clear();
		blockEntityStates.clear();
		if (field_4085 == null) return;
		class_310 client = class_310.method_1551();
		class_243 cam = camera.method_71156();
		class_898 dispatcher = client.method_1561();
		for (class_1297 e : field_4085.method_18112()) {
			if (e == client.method_1560() && !camera.method_19333()) continue;
			if (dispatcher.method_3950(e, frustum, cam.field_1352, cam.field_1351, cam.field_1350)) entityStates.add(dispatcher.method_72977(e, tickDelta));
		}
		for (class_2818 chunk : field_4085.loadedChunks())
			for (class_2586 be : chunk.method_12214().values()) {
				class_11954 s = blockEntities.method_74348(be, tickDelta, null);
				if (s != null) blockEntityStates.add(s);
			}
	}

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
		states(camera, new class_4604(positionMatrix, projectionMatrix), tickCounter.method_60637(false));
		class_9909 graph = new class_9909();
		field_53081.field_53091 = graph.external("main", class_310.method_1551().method_1522());
		method_62202(graph, new class_4604(positionMatrix, projectionMatrix), positionMatrix, fogBuffer, renderBlockOutline, states, tickCounter, new class_3695() {});
		graph.method_61910(allocator);
	}

	/** The frame graph's handles of the framebuffers. */
	private class_9960 field_53081 = new class_9960();

	/** Adds the main pass to the frame graph: the world drawn into the main framebuffer, with the frame's fog. */
	private void method_62202(class_9909 frameGraph, class_4604 frustum, org.joml.Matrix4f positionMatrix, com.mojang.blaze3d.buffers.GpuBufferSlice fogBuffer, boolean renderBlockOutline, class_11658 renderStates, class_9779 tickCounter, class_3695 profiler) {
		class_9916 pass = frameGraph.method_61911("main");
		field_53081.field_53091 = pass.method_61933(field_53081.field_53091);
		pass.method_61929(() -> {
			com.mojang.blaze3d.systems.RenderSystem.setShaderFog(fogBuffer);
			drawTerrain(positionMatrix);
			method_62210(buffers, new class_4587(), false, renderStates);
			method_62210(buffers, new class_4587(), true, renderStates);
			// The rain round the camera, as hard as the world says it rains.
			class_12077 rain = new class_12077();
			rain.intensity = field_4085 == null ? 0 : field_4085.method_8430(tickCounter.method_60637(false));
			weather.method_62320(buffers, renderStates.field_63082.field_63078, rain);
			buffers.method_22993();
		});
	}

	/** The rain's renderer. */
	private final class_9976 weather = new class_9976();

	/** The packed light at the position: the stand-in world has full sky light and no block light. */
	public static int method_23794(class_1937 world, class_2338 pos) {
		return 15 << 20;
	}

	/** Reloads the world's rendering: every chunk's mesh is built again. */
	public void method_3279() {
		meshes.clear();
	}

	/** A block of the chunk changed: its mesh is built again. */
	public void rebuild(class_2338 pos) {
		meshes.keySet().removeIf(c -> c.method_12004().method_8326() >> 4 == pos.method_10263() >> 4 && c.method_12004().method_8328() >> 4 == pos.method_10260() >> 4);
	}

	/** Each loaded chunk's mesh: its blocks' quads (vertices relative to the world), by the layer they are drawn in. */
	private final java.util.Map<class_2818, java.util.Map<class_11515, java.util.List<standin.Draws.Vertex>>> meshes = new java.util.IdentityHashMap<>();
	private static final java.util.Map<class_11515, class_1921> TERRAIN = new java.util.EnumMap<>(class_11515.class);

	static {
		for (class_11515 l : class_11515.values()) {
			String name = l == class_11515.field_60926 ? "translucent" : l == class_11515.field_60923 ? "solid" : "cutout";
			TERRAIN.put(l, class_1921.method_75940(name, class_12247.method_75927(com.mojang.blaze3d.pipeline.RenderPipeline.builder()
				.withLocation(class_2960.method_60656("pipeline/" + name)).withVertexShader(class_2960.method_60656("core/terrain"))
				.withFragmentShader(class_2960.method_60656("core/terrain")).withSampler("Sampler0").build()).method_75934("Sampler0", class_1059.field_5275).method_75938()));
		}
	}

	/** The terrain: each loaded chunk's mesh (built when missing), layer by layer, solid first. */
	private void drawTerrain(org.joml.Matrix4f view) {
		if (field_4085 == null) return;
		java.util.Map<class_11515, java.util.List<standin.Draws.Vertex>> all = new java.util.EnumMap<>(class_11515.class);
		for (class_2818 chunk : field_4085.loadedChunks())
			meshes.computeIfAbsent(chunk, this::mesh).forEach((l, v) -> all.computeIfAbsent(l, k -> new java.util.ArrayList<>()).addAll(v));
		for (class_11515 l : new class_11515[] {class_11515.field_60923, class_11515.field_60925, class_11515.field_60926})
			if (all.containsKey(l)) TERRAIN.get(l).draw(all.get(l));
	}

	/**
	 * Builds a chunk's mesh: every block's model emits its quads, but for faces the neighbour hides
	 * ({@link class_2248#method_9607}), through an emitter that runs the model's transforms.
	 */
	private java.util.Map<class_11515, java.util.List<standin.Draws.Vertex>> mesh(class_2818 chunk) {
		java.util.Map<class_11515, java.util.List<standin.Draws.Vertex>> mesh = new java.util.EnumMap<>(class_11515.class);
		class_776 models = class_310.method_1551().method_1541();
		class_2826[] sections = chunk.method_12006();
		for (int s = 0; s < sections.length; s++) {
			if (sections[s].method_38292()) continue;
			for (int i = 0; i < 4096; i++) {
				class_2680 state = sections[s].method_12254(i & 15, i >> 8, i >> 4 & 15);
				if (state.method_26215()) continue;
				class_2338 pos = new class_2338(chunk.method_12004().method_8326() + (i & 15), (chunk.method_31604(s) << 4) + (i >> 8), chunk.method_12004().method_8328() + (i >> 4 & 15));
				Emitter e = new Emitter(mesh, pos, class_4696.method_23679(state));
				models.method_3349(state).emitQuads(e, field_4085, pos, state, field_4085.field_9229, side -> !class_2248.method_9607(state, field_4085.method_8320(pos.method_10093(side)), side));
			}
		}
		return mesh;
	}

	/** The chunk builder's emitter: a quad is loaded, changed by the pushed transforms, then written into its layer. */
	private static final class Emitter implements net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter {
		private final java.util.Map<class_11515, java.util.List<standin.Draws.Vertex>> mesh;
		private final class_2338 pos;
		private final class_11515 blockLayer;
		private final java.util.Deque<net.fabricmc.fabric.api.renderer.v1.mesh.QuadTransform> transforms = new java.util.ArrayDeque<>();
		private class_777 quad;
		private final int[] colors = new int[4];
		private class_11515 layer;

		Emitter(java.util.Map<class_11515, java.util.List<standin.Draws.Vertex>> mesh, class_2338 pos, class_11515 blockLayer) {
			this.mesh = mesh;
			this.pos = pos;
			this.blockLayer = blockLayer;
		}

		@Override public net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter fromBakedQuad(class_777 q) {
			quad = q;
			java.util.Arrays.fill(colors, -1);
			layer = blockLayer;
			return this;
		}

		@Override public net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter emit() {
			java.util.Iterator<net.fabricmc.fabric.api.renderer.v1.mesh.QuadTransform> it = transforms.descendingIterator();
			while (it.hasNext()) if (!it.next().transform(this)) return this;
			java.util.List<standin.Draws.Vertex> v = mesh.computeIfAbsent(layer, k -> new java.util.ArrayList<>());
			for (int i = 0; i < 4; i++) {
				org.joml.Vector3fc p = quad.method_76648(i);
				v.add(new standin.Draws.Vertex(pos.method_10263() + p.x(), pos.method_10264() + p.y(), pos.method_10260() + p.z(), colors[i], 0, 15 << 20));
			}
			return this;
		}

		@Override public void pushTransform(net.fabricmc.fabric.api.renderer.v1.mesh.QuadTransform transform) {
			transforms.push(transform);
		}

		@Override public void popTransform() {
			transforms.pop();
		}

		@Override public int color(int vertexIndex) {
			return colors[vertexIndex];
		}

		@Override public net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView color(int vertexIndex, int color) {
			colors[vertexIndex] = color;
			return this;
		}

		@Override public net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView renderLayer(class_11515 layer) {
			this.layer = layer;
			return this;
		}
	}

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

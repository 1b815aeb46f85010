package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in GPU's record: every render pass that drew, with its pipeline, its target and the
 * textures bound by sampler name. There is no renderer; this is what a frame submitted.
 */
public final class Draws {
	/**
	 * One draw: pipeline location, target texture label, sampler name to texture label, the bytes of
	 * each uniform block bound (by name, as they were at the draw), how many vertices it drew, and
	 * the vertices given to it (none for a draw without a vertex buffer).
	 */
	public record Draw(String pipeline, String target, Map<String, String> samplers, Map<String, ByteBuffer> uniforms, int count, List<Vertex> vertices) {
		public Draw(String pipeline, String target, Map<String, String> samplers) {
			this(pipeline, target, samplers, Map.of(), 0, List.of());
		}

		/** The uniform block's bytes read as floats, in the order written. */
		public float[] floats(String uniform) {
			ByteBuffer b = uniforms.get(uniform).duplicate().order(ByteOrder.nativeOrder());
			float[] f = new float[b.remaining() / 4];
			b.asFloatBuffer().get(f);
			return f;
		}
	}

	/** One vertex: position, colour (ARGB), overlay coordinates (u | v << 16) and packed light. */
	public record Vertex(float x, float y, float z, int color, int overlay, int light) {}

	private static final List<Draw> LOG = new ArrayList<>();

	private Draws() {}

	public static synchronized void add(String pipeline, String target, Map<String, String> samplers) {
		LOG.add(new Draw(pipeline, target, samplers));
	}

	public static synchronized void add(String pipeline, String target, Map<String, String> samplers, Map<String, ByteBuffer> uniforms, int count, List<Vertex> vertices) {
		LOG.add(new Draw(pipeline, target, samplers, uniforms, count, vertices));
	}

	/** What was drawn since the last {@link #clear}. */
	public static synchronized List<Draw> all() {
		return List.copyOf(LOG);
	}

	/** The draws whose pipeline location contains the text. */
	public static List<Draw> of(String pipeline) {
		return all().stream().filter(d -> d.pipeline().contains(pipeline)).toList();
	}

	public static synchronized void clear() {
		LOG.clear();
	}
}

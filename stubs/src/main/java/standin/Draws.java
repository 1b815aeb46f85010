package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in GPU's record: every render pass that drew, with its pipeline, its target and the
 * textures bound by sampler name. There is no renderer; this is what a frame submitted.
 */
public final class Draws {
	/** One draw: pipeline location, target texture label, sampler name to texture label. */
	public record Draw(String pipeline, String target, Map<String, String> samplers) {}

	private static final List<Draw> LOG = new ArrayList<>();

	private Draws() {}

	public static synchronized void add(String pipeline, String target, Map<String, String> samplers) {
		LOG.add(new Draw(pipeline, target, samplers));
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

package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the glows that a glow mod's draws submitted in the last frame, read from their
 * GlowInfo block (two matrices and two vectors, then per glow its place from the camera and size,
 * and its colour times its brightness); six vertices draw each.
 */
public final class Glows {
	public record Glow(float x, float y, float z, float size, float r, float g, float b) {}

	private Glows() {}

	public static List<Glow> of(String pipeline) {
		List<Glow> l = new ArrayList<>();
		for (Draws.Draw d : Draws.of(pipeline)) {
			float[] f = d.floats("GlowInfo");
			for (int i = 0; i < d.count() / 6; i++) {
				int o = 40 + i * 8;
				l.add(new Glow(f[o], f[o + 1], f[o + 2], f[o + 3], f[o + 4], f[o + 5], f[o + 6]));
			}
		}
		return l;
	}

	/** The glow nearest to x (from the camera), along x. */
	public static Glow at(List<Glow> glows, double x) {
		Glow best = null;
		for (Glow g : glows) if (best == null || Math.abs(g.x() - x) < Math.abs(best.x() - x)) best = g;
		return best;
	}
}

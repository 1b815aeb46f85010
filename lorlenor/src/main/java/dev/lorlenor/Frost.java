package dev.lorlenor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Blurs whatever is on screen.
 *
 * <p>The screen is reduced down a few powers of two, blurred at the smallest size, and drawn
 * back over the screen.
 */
@Environment(EnvType.CLIENT)
public final class Frost {
	private static final int LEVELS = 3;

	private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
	private static Gpu.Tex spare;
	private static int width;
	private static int height;
	/**
	 * Consumed by run(), so it must be set again for every frame that should be blurred.
	 */
	private static boolean want;

	private static Gpu.Pipe shrink;
	private static Gpu.Pipe blur;
	private static Gpu.Pipe show;

	private static Gpu.Buf[] ubo;

	private Frost() {}

	/** Asks for the next {@link #run} to blur. */
	public static void request() {
		want = true;
	}

	/**
	 * Blurs the current frame if it was requested. Returns whether it did.
	 */
	public static boolean run() {
		if (!want) return false;
		// Cleared before the size check, so a frame skipped below 16 pixels also needs a fresh
		// request.
		want = false;
		setup();

		Gpu.Tex screen = Gpu.screen();
		int w = screen.width();
		int h = screen.height();
		if (w < 16 || h < 16) return false;
		size(w, h);

		// Reduce first, halving each level.
		Gpu.Tex src = screen;
		int sw = w;
		int sh = h;
		for (int i = 0; i < LEVELS; i++) {
			// Texel size of the texture being read. Level 0 reads the full screen, so 1920 wide
			// gives 1/1920.
			Gpu.write(ubo[i], 1.0f / sw, 1.0f / sh, 0, 0, 0, 0, 0, 0);
			Gpu.draw(shrink, down[i], "Pass", ubo[i], src, null);
			src = down[i];
			sw = Math.max(1, sw >> 1);
			sh = Math.max(1, sh >> 1);
		}

		// After the loop, sw and sh are w >> 3 and h >> 3, the size of this texture and of spare.
		// Example: 1920x1080 gives 240x135.
		Gpu.Tex last = down[LEVELS - 1];
		float s = 3.2f;
		// Horizontal pass into spare, then a vertical pass back into last, so two textures of one
		// size suffice.
		Gpu.write(ubo[3], 1.0f / sw, 0, 0, 0, s, s, 10, 0);
		Gpu.draw(blur, spare, "Pass", ubo[3], last, null);

		Gpu.write(ubo[4], 0, 1.0f / sh, 0, 0, s, s, 10, 0);
		Gpu.draw(blur, last, "Pass", ubo[4], spare, null);

		Gpu.write(ubo[5], 0.78f, 1.12f, 0, 0, 0, 0, 0, 0);
		Gpu.draw(show, screen, "Pass", ubo[5], last, null);
		return true;
	}

	private static void setup() {
		if (shrink != null) return;
		shrink = Gpu.post("down", "Pass", Gpu.NONE, false);
		blur = Gpu.post("blur", "Pass", Gpu.NONE, false);
		show = Gpu.post("frost", "Pass", Gpu.NONE, false);
		ubo = new Gpu.Buf[6];
		for (int i = 0; i < ubo.length; i++) ubo[i] = Gpu.ubo("wysslib frost " + i, 32);
	}

	private static void size(int w, int h) {
		// Textures are rebuilt only when the screen size changes.
		if (w == width && h == height && spare != null) return;
		for (int i = 0; i < LEVELS; i++) {
			if (down[i] != null) down[i].close();
			down[i] = Gpu.texture("wysslib frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
		}
		if (spare != null) spare.close();
		// Matches the smallest level, w >> LEVELS, because the blur ping-pongs between the two.
		spare = Gpu.texture("wysslib frost blur", Math.max(1, w >> 3), Math.max(1, h >> 3));
		width = w;
		height = h;
	}
}

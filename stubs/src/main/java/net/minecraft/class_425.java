package net.minecraft;

/**
 * Stand-in for Minecraft's SplashOverlay: the loading screen over the game while resources
 * (re)load; it shows the progress, then fades out once the reload is done.
 */
public class class_425 extends class_4071 {
	private final class_310 client;
	private final boolean reloading;
	private float field_17770;
	private long field_17771 = -1L;
	private long field_18220 = -1L;
	private boolean field_18219;

	public class_425(class_310 client, boolean reloading) {
		this.client = client;
		this.reloading = reloading;
	}

	/** How far the reload has come (0 to 1); 1 marks it done. */
	public void progress(float progress) {
		field_17770 = Math.max(field_17770, Math.min(1f, progress));
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		long now = class_156.method_658();
		if (reloading && field_18220 == -1L) field_18220 = now;
		field_18219 = reloading;
		if (field_17770 >= 1f && field_17771 == -1L) field_17771 = now;
		float fade = field_17771 > -1L ? (now - field_17771) / 1000f : -1f;
		if (fade >= 2f) {
			// Faded out: the overlay is done.
			client.method_18502(null);
			return;
		}
		int alpha = fade >= 1f ? Math.round((2f - fade) * 255) : 255;
		int w = context.method_51421(), h = context.method_51443();
		context.method_25294(0, 0, w, h, alpha << 24 | 0xEF323D);
		int bar = Math.round((w / 2f) * field_17770);
		context.method_25294(w / 4, h * 3 / 4, w / 4 + bar, h * 3 / 4 + 4, alpha << 24 | 0xFFFFFF);
	}
}

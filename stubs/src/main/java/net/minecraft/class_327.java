package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: every glyph is 6 pixels wide (a space 4), 9 high. */
public class class_327 {
	public final int field_2000 = 9;

	public int method_1727(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) w += s.charAt(i) == ' ' ? 4 : 6;
		return w;
	}

	public int method_27525(class_5348 text) {
		return method_1727(text.getString());
	}

	/** The text broken into lines at most width wide, at spaces (a word wider than that gets a line of its own). */
	public java.util.List<class_5481> method_1728(class_5348 text, int width) {
		java.util.List<class_5481> lines = new java.util.ArrayList<>();
		for (String para : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : para.split(" ")) {
				String t = line.isEmpty() ? word : line + " " + word;
				if (method_1727(t) > width && !line.isEmpty()) {
					String done = line.toString();
					lines.add(() -> done);
					line = new StringBuilder(word);
				} else line = new StringBuilder(t);
			}
			String last = line.toString();
			lines.add(() -> last);
		}
		return lines;
	}

	/** Stand-in for TextRenderer.TextLayerType: text hidden by what is in front of it, or seen through it. */
	public enum class_6415 {
		field_33993("text"), field_33994("text_see_through");

		private final class_1921 layer;

		class_6415(String name) {
			com.mojang.blaze3d.pipeline.RenderPipeline p = com.mojang.blaze3d.pipeline.RenderPipeline.builder()
				.withLocation(class_2960.method_60656("pipeline/" + name))
				.withVertexShader(class_2960.method_60656("core/rendertype_text"))
				.withFragmentShader(class_2960.method_60656("core/rendertype_text"))
				.withSampler("Sampler0")
				.withBlend(com.mojang.blaze3d.pipeline.BlendFunction.TRANSLUCENT)
				.build();
			layer = class_1921.method_75940(name, class_12247.method_75927(p).method_75934("Sampler0", class_2960.method_60656("font/default")).method_75938());
		}
	}

	/**
	 * Draws text in the world into the consumers: a quad per glyph (and its shadow), placed by the
	 * matrix, over a background quad when its colour has alpha. Returns the x after the text.
	 */
	public int method_27521(String text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix, class_4597 consumers, class_6415 layerType, int backgroundColor, int light) {
		class_4588 v = consumers.method_73477(layerType.layer);
		int w = method_1727(text);
		if (backgroundColor >>> 24 != 0) quad(v, matrix, x - 1, y - 1, x + w, y + field_2000 - 1, backgroundColor);
		float cx = x;
		for (int i = 0; i < text.length(); i++) {
			float gw = text.charAt(i) == ' ' ? 4 : 6;
			if (text.charAt(i) != ' ') {
				if (shadow) quad(v, matrix, cx + 1, y + 1, cx + gw, y + field_2000, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
				quad(v, matrix, cx, y, cx + gw - 1, y + field_2000 - 1, color);
			}
			cx += gw;
		}
		return (int) (x + w);
	}

	private static void quad(class_4588 v, org.joml.Matrix4f m, float x1, float y1, float x2, float y2, int color) {
		float[][] c = {{x1, y1}, {x1, y2}, {x2, y2}, {x2, y1}};
		for (float[] p : c) {
			org.joml.Vector3f q = m.transformPosition(p[0], p[1], 0, new org.joml.Vector3f());
			v.method_22912(q.x, q.y, q.z).method_39415(color).method_22913(0, 0);
		}
	}
}

package net.minecraft;

/** Stand-in for Minecraft's SplashTextRenderer: the yellow splash line beside the title's logo. */
public class class_8519 {
	private final String text;

	public class_8519(String text) {
		this.text = text;
	}

	public void method_51400(class_332 context, int screenWidth, class_327 textRenderer, float alpha) {
		context.method_51433(textRenderer, text, screenWidth / 2 + 90, 70, Math.round(alpha * 255) << 24 | 0xFFFF00, true);
	}
}

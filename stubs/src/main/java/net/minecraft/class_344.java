package net.minecraft;

/** Stand-in for Minecraft's TexturedButtonWidget: a button drawn as its sprite. */
public class class_344 extends class_4185 {
	private final class_2960 sprite;

	public class_344(int x, int y, int w, int h, class_2960 sprite, class_4185.class_4241 onPress, class_2561 message) {
		super(x, y, w, h, message, onPress);
		this.sprite = sprite;
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// One sprite serves every state here, where the game's textured button picks its sprite by
		// enabled and focused state.
		context.method_52706(class_10799.field_56883, sprite, method_46426(), method_46427(), method_25368(), method_25364());
	}
}

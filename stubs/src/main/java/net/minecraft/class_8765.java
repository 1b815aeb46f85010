package net.minecraft;

import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's PlayerSkinWidget: a player model in the skin's textures, turned by
 * its x and y rotation (degrees), in the wide or slim model as the skin asks.
 */
public class class_8765 extends class_339 {
	private final Supplier<class_8685> skin;
	private final class_591 field_59834, field_59835;
	private float field_46005 = -5.0F, field_46006 = 30.0F;

	public class_8765(int width, int height, class_5599 models, Supplier<class_8685> skin) {
		super(0, 0, width, height, class_2561.method_43473());
		this.skin = skin;
		this.field_59834 = new class_591(models.method_32072(new class_5601(class_2960.method_60656("player"), "main")), false);
		this.field_59835 = new class_591(models.method_32072(new class_5601(class_2960.method_60656("player_slim"), "main")), true);
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		class_8685 s = skin.get();
		class_591 model = s.comp_1630() == class_7920.field_41122 ? field_59835 : field_59834;
		float scale = 0.97F * method_25364() / 2.125F;
		context.method_70854(model, s.comp_1626().comp_3627(), scale, field_46005, field_46006, -1.0625F,
			method_46426(), method_46427(), method_55442(), method_55443());
	}
}

package net.minecraft;

import java.nio.file.Path;
import java.util.function.Consumer;

/** Stand-in for Minecraft's PackScreen: the resource packs; Done applies the choice. */
public class class_5375 extends class_437 {
	private final class_3283 packManager;
	private final Consumer<class_3283> applier;
	private final Path packDir;

	public class_5375(class_3283 packManager, Consumer<class_3283> applier, Path packDir, class_2561 title) {
		super(title);
		this.packManager = packManager;
		this.applier = applier;
		// The folder is only kept here; the game opens and watches it for pack changes.
		this.packDir = packDir;
	}

	@Override protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419()).method_46434(field_22789 / 2 - 100, field_22790 - 48, 200, 20).method_46431());
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFFFF);
	}

	@Override public void method_25419() {
		applier.accept(packManager);
	}
}

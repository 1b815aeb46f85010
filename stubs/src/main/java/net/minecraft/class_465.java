package net.minecraft;

/**
 * Stand-in for Minecraft's HandledScreen: a container screen, its background panel centred, its
 * slots' items, and its title drawn in the panel's top corner.
 */
public abstract class class_465<T extends class_1703> extends class_437 {
	protected int field_2792 = 176;
	protected int field_2779 = 166;
	protected int field_2776;
	protected int field_2800;
	protected final T field_2797;
	protected int field_25267 = 8;
	protected int field_25268 = 6;

	public class_465(T handler, class_2561 title) {
		super(title);
		this.field_2797 = handler;
	}

	@Override protected void method_25426() {
		field_2776 = (field_22789 - field_2792) / 2;
		field_2800 = (field_22790 - field_2779) / 2;
	}

	@Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25420(context, mouseX, mouseY, delta);
		method_2389(context, delta, mouseX, mouseY);
	}

	/** The panel behind the slots. */
	protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_51448().pushMatrix();
		context.method_51448().translate(field_2776, field_2800);
		method_2388(context, mouseX, mouseY);
		context.method_51448().popMatrix();
	}

	/** The title, in the panel's top corner. */
	protected void method_2388(class_332 context, int mouseX, int mouseY) {
		context.method_51439(field_22793, field_22785, field_25267, field_25268, 0xFF404040, false);
	}
}

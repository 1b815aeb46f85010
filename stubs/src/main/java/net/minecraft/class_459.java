package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ControlsListWidget: every key binding, under a header for its
 * category, each row with the action's name and a button showing the bound key.
 */
public class class_459 extends class_4265<class_459.class_461> {
	public class_459(class_6599 parent, class_310 client) {
		super(client, parent.field_22789, parent.field_22790 - 64, 32, 24);
		class_304.class_11900 category = null;
		// Minecraft sorts the bindings first; here a header starts at each change of category in
		// class_304.all() order.
		for (class_304 b : class_304.all()) {
			if (!b.category().equals(category)) {
				category = b.category();
				method_25321(new class_460(class_2561.method_43471("key.category." + category.id().method_12836() + "." + category.id().method_12832())));
			}
			method_25321(new class_462(b, class_2561.method_43471(b.method_1431())));
		}
	}

	@Override public int method_25322() {
		return 340;
	}

	/** Stand-in for ControlsListWidget.Entry. */
	public abstract static class class_461 extends class_4265.class_4266<class_461> {}

	/** Stand-in for ControlsListWidget.CategoryEntry: a category's header. */
	public static class class_460 extends class_461 {
		private final class_2561 text;

		public class_460(class_2561 text) {
			this.text = text;
		}

		@Override public List<? extends class_364> method_25396() {
			return List.of();
		}

		@Override public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
			class_327 tr = class_310.method_1551().field_1772;
			context.method_51439(tr, text, method_46426() + (method_25368() - tr.method_27525(text)) / 2, method_46427() + method_25364() - 9 - 1, 0xFFFFFFFF, false);
		}
	}

	/** Stand-in for ControlsListWidget.KeyBindingEntry: an action's name and its key's button. */
	public static class class_462 extends class_461 {
		private final class_304 field_2740;
		private final class_2561 field_2741;
		private final class_4185 editButton;

		public class_462(class_304 binding, class_2561 name) {
			this.field_2740 = binding;
			this.field_2741 = name;
			// Minecraft's edit button starts listening for a new key, and that row also has a
			// reset button; this press does nothing.
			this.editButton = class_4185.method_46430(binding.method_16007(), b -> {}).method_46434(0, 0, 75, 20).method_46431();
		}

		@Override public List<? extends class_364> method_25396() {
			return List.of(editButton);
		}

		@Override public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
			class_327 tr = class_310.method_1551().field_1772;
			context.method_51439(tr, field_2741, method_46426(), method_46427() + method_25364() / 2 - 4, 0xFFFFFFFF, false);
			editButton.method_46421(method_46426() + method_25368() - 75);
			editButton.method_46419(method_46427() - 2);
			editButton.method_25355(field_2740.method_16007());
			editButton.method_25394(context, mouseX, mouseY, delta);
		}
	}
}

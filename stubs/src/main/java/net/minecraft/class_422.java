package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/**
 * Stand-in for Minecraft's AddServerScreen: edits a server's name and address. Typing goes to the
 * focused field (Tab switches); Done writes both into the entry and answers true, Cancel false.
 */
public class class_422 extends class_437 {
	private final class_437 parent;
	private final BooleanConsumer callback;
	private final class_642 server;
	private String name;
	private String address;
	private boolean onAddress = true;

	public class_422(class_437 parent, class_2561 title, BooleanConsumer callback, class_642 server) {
		super(title);
		this.parent = parent;
		this.callback = callback;
		this.server = server;
		this.name = server.field_3752;
		this.address = server.field_3761;
	}

	@Override protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43471("addServer.add"), b -> done()).method_46434(field_22789 / 2 - 100, field_22790 / 4 + 96 + 18, 200, 20).method_46431());
		method_37063(class_4185.method_46430(class_5244.field_24335, b -> callback.accept(false)).method_46434(field_22789 / 2 - 100, field_22790 / 4 + 120 + 18, 200, 20).method_46431());
	}

	/**
	 * Minecraft keeps Done disabled until the name is set and the address is valid; here both
	 * strings are written as they stand, empty or not.
	 */
	private void done() {
		server.field_3752 = name;
		server.field_3761 = address;
		callback.accept(true);
	}

	@Override public boolean method_25400(class_11905 chr) {
		if (onAddress) address += chr.method_74226();
		else name += chr.method_74226();
		return true;
	}

	@Override public boolean method_25404(class_11908 key) {
		switch (key.comp_4795()) {
			case 258 -> onAddress = !onAddress;
			case 259 -> {
				if (onAddress && !address.isEmpty()) address = address.substring(0, address.length() - 1);
				else if (!onAddress && !name.isEmpty()) name = name.substring(0, name.length() - 1);
			}
			case 257, 335 -> done();
			default -> {
				return super.method_25404(key);
			}
		}
		return true;
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, field_22785, field_22789 / 2, 17, 0xFFFFFFFF);
		context.method_51433(field_22793, name, field_22789 / 2 - 100, 66, 0xFFFFFFFF, false);
		context.method_51433(field_22793, address, field_22789 / 2 - 100, 106, 0xFFFFFFFF, false);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override public void method_25419() {
		callback.accept(false);
	}
}

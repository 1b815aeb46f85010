package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/**
 * Stand-in for Minecraft's DirectConnectScreen: an address to join once. Typing edits the address;
 * Join writes it into the entry and answers true, Cancel false.
 */
public class class_420 extends class_437 {
	private final class_437 parent;
	private final BooleanConsumer callback;
	private final class_642 server;
	private String address = "";

	public class_420(class_437 parent, BooleanConsumer callback, class_642 server) {
		super(class_2561.method_43471("selectServer.direct"));
		this.parent = parent;
		this.callback = callback;
		this.server = server;
	}

	@Override protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43471("selectServer.select"), b -> done()).method_46434(field_22789 / 2 - 100, field_22790 / 4 + 96 + 12, 200, 20).method_46431());
		method_37063(class_4185.method_46430(class_5244.field_24335, b -> callback.accept(false)).method_46434(field_22789 / 2 - 100, field_22790 / 4 + 120 + 12, 200, 20).method_46431());
	}

	/**
	 * Minecraft checks the address before letting Join through and saves it as the last server;
	 * here any typed text, even empty, is written.
	 */
	private void done() {
		server.field_3761 = address;
		callback.accept(true);
	}

	@Override public boolean method_25400(class_11905 chr) {
		address += chr.method_74226();
		return true;
	}

	@Override public boolean method_25404(class_11908 key) {
		if (key.comp_4795() == 259) {
			if (!address.isEmpty()) address = address.substring(0, address.length() - 1);
			return true;
		}
		if (key.comp_4795() == 257 || key.comp_4795() == 335) {
			done();
			return true;
		}
		return super.method_25404(key);
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
		context.method_51433(field_22793, address, field_22789 / 2 - 100, 116, 0xFFFFFFFF, false);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override public void method_25419() {
		callback.accept(false);
	}
}

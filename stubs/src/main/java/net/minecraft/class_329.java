package net.minecraft;

/**
 * Stand-in for Minecraft's InGameHud: the hotbar, the chat, the action-bar (overlay) message, and
 * the held item's name above the hotbar.
 */
public class class_329 {
	private final class_310 client;
	private final class_338 chat = new class_338();
	private class_2561 overlay;

	public class_329(class_310 client) {
		this.client = client;
	}

	public class_338 method_1743() {
		return chat;
	}

	/**
	 * Draws the HUD for the frame, layer by layer in the game's order: the hotbar, the held item's name, the
	 * crosshair, the status effects, then the chat, after which the HUD elements attached there
	 * draw.
	 */
	public void method_1753(class_332 context, class_9779 tickCounter) {
		method_1759(context, tickCounter);
		method_1749(context);
		method_1736(context, tickCounter);
		method_1765(context, tickCounter);
		if (client.field_1687 != null && client.field_1687.sidebar != null) method_1757(context, client.field_1687.sidebar);
		net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry.renderAfter(net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements.CHAT, context, tickCounter);
	}

	/** Sets the action-bar message; it is printed. */
	public void method_1758(class_2561 message, boolean tinted) {
		overlay = message;
		standin.Game.println("action bar: " + message.getString());
	}

	/** The action-bar message last set, or null. */
	public class_2561 overlay() {
		return overlay;
	}

	/** The hotbar at the bottom of the screen, with the items of its nine slots. */
	public void method_1759(class_332 context, class_9779 tickCounter) {
		if (client.field_1724 == null) return;
		int x = context.method_51421() / 2 - 91, y = context.method_51443() - 22;
		context.method_52706(class_10799.field_56883, class_2960.method_60656("hud/hotbar"), x, y, 182, 22);
		for (int i = 0; i < 9; i++) {
			class_1799 stack = client.field_1724.method_31548().method_5438(i);
			if (stack.method_7960()) continue;
			// A stack that just changed pops: drawn swollen for the ticks of its pop; then its count.
			int sx = x + 3 + i * 20, sy = y + 3;
			float pop = stack.method_7965() - tickCounter.method_60637(false);
			if (pop > 0) {
				float g = 1 + pop / 5;
				context.method_51448().pushMatrix();
				context.method_51448().translate(sx + 8, sy + 12);
				context.method_51448().scale(1 / g, (g + 1) / 2);
				context.method_51448().translate(-(sx + 8), -(sy + 12));
			}
			context.method_51427(stack, sx, sy);
			if (pop > 0) context.method_51448().popMatrix();
			context.method_51431(client.field_1772, stack, sx, sy);
		}
	}

	/** Draws the held item's name above the hotbar. */
	public void method_1749(class_332 context) {
		if (client.field_1724 == null) return;
		class_1799 stack = client.field_1724.method_31548().method_5438(client.field_1724.method_31548().method_67532());
		if (stack.method_7960()) return;
		String name = stack.method_7909().id().toString();
		int w = client.method_22683().method_4486(), h = client.method_22683().method_4502();
		context.method_51433(client.field_1772, name, (w - client.field_1772.method_1727(name)) / 2, h - 59, 0xFFFFFFFF, true);
	}

	/** The GUI sprite of an effect's icon. */
	public static class_2960 method_71644(class_6880<class_1291> effect) {
		class_2960 id = class_2960.method_60654(effect.method_55840());
		return class_2960.method_60655(id.method_12836(), "mob_effect/" + id.method_12832());
	}

	/** The crosshair in the middle of the screen, in first person. */
	public void method_1736(class_332 context, class_9779 tickCounter) {
		if (!client.field_1690.method_31044().method_31034()) return;
		context.method_52706(class_10799.field_56883, class_2960.method_60656("hud/crosshair"), (context.method_51421() - 15) / 2, (context.method_51443() - 15) / 2, 15, 15);
	}

	/** The icons of the player's status effects, in a row from the top right corner. */
	public void method_1765(class_332 context, class_9779 tickCounter) {
		if (client.field_1724 == null) return;
		int x = context.method_51421();
		for (class_1293 effect : client.field_1724.method_6026()) {
			x -= 25;
			context.method_52706(class_10799.field_56883, class_2960.method_60656("hud/effect_background"), x, 1, 24, 24);
			context.method_52706(class_10799.field_56883, method_71644(effect.method_5579()), x + 3, 4, 18, 18);
		}
	}

	/** The sidebar: the objective's title over its highest 15 scores, at the right edge, halfway down. */
	public void method_1757(class_332 context, class_266 objective) {
		class_327 tr = client.field_1772;
		class_2561 title = objective.method_4849();
		java.util.List<java.util.Map.Entry<String, Integer>> lines = objective.scores.entrySet().stream()
			.sorted(java.util.Map.Entry.<String, Integer>comparingByValue().reversed()).limit(15).toList();
		int width = tr.method_27525(title);
		for (java.util.Map.Entry<String, Integer> e : lines) width = Math.max(width, tr.method_1727(e.getKey() + ": " + e.getValue()));
		int bottom = context.method_51443() / 2 + lines.size() * 9 / 3;
		int top = bottom - lines.size() * 9;
		int right = context.method_51421() - 1, left = right - width - 2;
		context.method_25294(left - 2, top - 9 - 1, right, top - 1, 0x66000000);
		context.method_25294(left - 2, top - 1, right, bottom, 0x4C000000);
		context.method_51439(tr, title, left + (width - tr.method_27525(title)) / 2, top - 9, 0xFFFFFFFF, false);
		int y = top;
		for (java.util.Map.Entry<String, Integer> e : lines) {
			context.method_51439(tr, class_2561.method_43470(e.getKey()), left, y, 0xFFFFFFFF, false);
			class_2561 score = class_2561.method_43470(String.valueOf(e.getValue()));
			context.method_51439(tr, score, right - tr.method_27525(score), y, 0xFFFF5555, false);
			y += 9;
		}
	}
}

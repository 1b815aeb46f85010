/*
 * Client entry point: loads the config, registers the menu key and a tick handler that opens Gui,
 * and registers the /ogfog command tree. Each changing subcommand edits Cfg.c and then calls
 * reply, which clamps and saves the values.
 */
package dev.fog;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class OgFg implements ClientModInitializer {
	public static class_304 key;  // key that opens the fog menu

	/**
	 * Clamps, saves and sends the message; returning 1 reports success to the command dispatcher.
	 */
	static int reply(FabricClientCommandSource s, String msg) {
		Cfg.fx();
		Cfg.sv();
		s.sendFeedback(class_2561.method_43470(msg));
		return 1;
	}

	/**
	 * Builds a subcommand with an integer argument limited to min through max. The name picks the
	 * field: start sets st, end sets en, and any other name sets str.
	 */
	static LiteralArgumentBuilder<FabricClientCommandSource> num(String name, int min, int max) {
		return ClientCommandManager.literal(name).then(ClientCommandManager.argument("v", IntegerArgumentType.integer(min, max))
			.executes(ctx -> {
				int v = IntegerArgumentType.getInteger(ctx, "v");
				if (name.equals("start")) Cfg.c.st = v;
				else if (name.equals("end")) Cfg.c.en = v;
				else Cfg.c.str = v;
				// Clamping can move values; with start 20, an end of 10 is raised to 22.
				Cfg.fx();
				return reply(ctx.getSource(), "fog " + name + " " + v + (name.equals("strength") ? "%" : " blocks"));
			}));
	}

	@Override
	public void onInitializeClient() {
		Cfg.ld();
		key = KeyBindingHelper.registerKeyBinding(new class_304("key.ogfog.open", class_3675.field_16237.method_1444(), class_304.class_11900.method_74698(class_2960.method_60655("ogfog", "main"))));
		ClientTickEvents.END_CLIENT_TICK.register(mc -> {
			// The loop drains every queued press in this tick, and a screen is only opened when
			// mc.field_1755 is null.
			while (key.method_1436()) {
				if (mc.field_1755 == null) {
					if (FabricLoader.getInstance().isModLoaded("wysslib")) mc.method_1507(Gui.open(null));
					else if (mc.field_1724 != null)
						mc.field_1724.method_7353(class_2561.method_43470("OG Fog needs Wysss Library to open its menu"), true);
				}
			}
		});

		ClientCommandRegistrationCallback.EVENT.register((d, a) -> d.register(ClientCommandManager.literal("ogfog")
			.executes(ctx -> {
				Cfg c = Cfg.c;
				// The %06x format pads the color to six hex digits, so the default 2046300 prints
				// as 1f395c.
				ctx.getSource().sendFeedback(class_2561.method_43470("og fog " + (c.on ? "on" : "off") + ", start " + c.st + ", end " + c.en + " blocks, " + (c.mode == 0 ? "pack sky" : "color " + String.format("%06x", c.col)) + ", strength " + c.str + "%"));
				return 1;
			})
			.then(ClientCommandManager.literal("debug")
				.executes(ctx -> {
					ctx.getSource().sendFeedback(class_2561.method_43470("ok " + FogPass.ok + " caps " + FogPass.caps + " skips " + FogPass.skips + " dim " + ctx.getSource().getWorld().method_27983().method_29177()));
					return 1;
				}))
			.then(ClientCommandManager.literal("on").executes(ctx -> {
				Cfg.c.on = true;
				return reply(ctx.getSource(), "og fog on");
			}))
			.then(ClientCommandManager.literal("off").executes(ctx -> {
				Cfg.c.on = false;
				return reply(ctx.getSource(), "og fog off");
			}))
			.then(ClientCommandManager.literal("sky").executes(ctx -> {
				Cfg.c.mode = 0;
				return reply(ctx.getSource(), "fog uses the pack sky");
			}))
			.then(ClientCommandManager.literal("color").then(ClientCommandManager.argument("hex", StringArgumentType.word())
				.executes(ctx -> {
					// A leading # is removed before parsing, so #3a1f5c and 3a1f5c both give
					// 0x3a1f5c.
					String hex = StringArgumentType.getString(ctx, "hex").replace("#", "");
					try {
						Cfg.c.col = Integer.parseInt(hex, 16) & 0xFFFFFF;
					} catch (Exception e) {
						ctx.getSource().sendFeedback(class_2561.method_43470("use a hex color like 3a1f5c"));
						// A parse failure returns 0 and leaves both the color and the mode
						// unchanged.
						return 0;
					}
					// Setting a color also switches to solid color mode.
					Cfg.c.mode = 1;
					return reply(ctx.getSource(), "fog color " + String.format("%06x", Cfg.c.col));
				})))
			.then(num("start", 0, 250))
			.then(num("end", 2, 256))
			.then(num("strength", 0, 100))));
	}
}

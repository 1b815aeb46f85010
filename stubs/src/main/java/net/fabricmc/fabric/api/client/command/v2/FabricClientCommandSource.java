package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/** Stand-in for Fabric API's client command source: feedback goes to the chat (printed by the stand-in game). */
public interface FabricClientCommandSource {
	void sendFeedback(class_2561 message);

	void sendError(class_2561 message);

	class_310 getClient();

	class_746 getPlayer();

	class_638 getWorld();
}

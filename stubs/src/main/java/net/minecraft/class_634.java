package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler: the client's side of the connection. */
public class class_634 extends class_8673 {
	/** The server's player list, by player id. */
	public final java.util.Map<java.util.UUID, class_640> players = new java.util.HashMap<>();

	public class_640 method_2871(java.util.UUID id) {
		return players.get(id);
	}

	/** Sends a chat message to the server (the stand-in server prints it). */
	public void method_45729(String message) {
		standin.Game.println("chat " + message);
	}

	/** Sends a command, without its slash, to the server (the stand-in server prints it). */
	public void method_45730(String command) {
		standin.Game.println("command /" + command);
	}

	/** An entity status from the server: it goes to the entity, when it is in the world. */
	public void method_11148(class_2663 packet) {
		class_638 world = class_310.method_1551().field_1687;
		class_1297 e = world == null ? null : packet.method_11469(world);
		if (e == null) return;
		if (packet.method_11470() == 35) {
			class_310 client = class_310.method_1551();
			client.particleManager.method_3051(e, class_2398.field_11220, 30);
			world.method_8486(e.method_23317(), e.method_23318(), e.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F, false);
			if (e == client.field_1724) client.field_1773.activate(new class_1799(class_1802.field_8288));
		} else e.method_5711(packet.method_11470());
	}
}

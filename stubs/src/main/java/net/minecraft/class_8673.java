package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ClientCommonNetworkHandler: the client's side of the connection. Each
 * packet sent is kept and printed; a server's resource pack is downloaded and loaded, with its
 * status sent back.
 */
public abstract class class_8673 {
	private final List<class_2596<?>> sent = new ArrayList<>();

	public void method_52787(class_2596<?> packet) {
		sent.add(packet);
		standin.Game.println("sent " + packet);
	}

	/** The packets sent, oldest first. */
	public List<class_2596<?>> sent() {
		return List.copyOf(sent);
	}

	/** A server's resource pack: accepted, downloaded, loaded, each answered. */
	public void method_52784(class_2720 packet) {
		method_52787(new class_2856(packet.comp_2158(), class_2856.class_2857.field_13016));
		standin.Game.println("download resource pack " + packet.url());
		method_52787(new class_2856(packet.comp_2158(), class_2856.class_2857.field_47704));
		method_52787(new class_2856(packet.comp_2158(), class_2856.class_2857.field_13017));
	}
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ChatHud: the chat lines, newest last; each one added is printed. */
public class class_338 {
	private final List<class_2561> messages = new ArrayList<>();

	public void method_1812(class_2561 message) {
		messages.add(message);
		standin.Game.println("chat: " + message.getString());
	}

	/** The chat lines, oldest first. */
	public List<class_2561> messages() {
		return List.copyOf(messages);
	}
}

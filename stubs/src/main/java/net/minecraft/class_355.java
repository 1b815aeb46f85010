package net.minecraft;

/** Stand-in for Minecraft's PlayerListHud: the player list shown while Tab is held. */
public class class_355 {
	private final class_310 client;

	public class_355(class_310 client) {
		this.client = client;
	}

	/** A player's name in the list: the profile's name. */
	public class_2561 method_1918(class_640 entry) {
		return class_2561.method_43470(entry.method_2966().name());
	}
}

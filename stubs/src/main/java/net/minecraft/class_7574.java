package net.minecraft;

/** Stand-in for Minecraft's RealmsClient: the client of the Realms service, for the signed-in account. */
public class class_7574 {
	private final class_320 session;

	public class_7574(class_320 session) {
		this.session = session;
	}
}

package net.minecraft;

/** Stand-in for Minecraft's ResourceType: the client's resources (the one the mods name), under assets/. */
public enum class_3264 {
	field_14188("assets");

	final String directory;

	class_3264(String directory) {
		this.directory = directory;
	}
}

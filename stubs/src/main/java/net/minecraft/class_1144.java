package net.minecraft;

/** Stand-in for Minecraft's SoundManager: plays sounds through the sound system. */
public class class_1144 {
	private final class_1140 system = new class_1140();

	public class_1140.class_11518 method_4873(class_1113 sound) {
		return system.method_4854(sound);
	}

	/** The sound system (for the stand-in game). */
	public class_1140 system() {
		return system;
	}
}

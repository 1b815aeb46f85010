package net.minecraft;

/** Stand-in for Minecraft's SoundInstance: a sound to play, by id, at a place. */
public interface class_1113 {
	class_2960 method_4775();

	double method_4784();

	double method_4779();

	double method_4778();
}

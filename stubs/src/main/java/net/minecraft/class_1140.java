package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's SoundSystem: there is no audio; the sounds started are kept in order. */
public class class_1140 {
	private final List<class_1113> started = new ArrayList<>();

	public class_11518 method_4854(class_1113 sound) {
		started.add(sound);
		return class_11518.field_60954;
	}

	/** The sounds started so far (for the stand-in game). */
	public List<class_1113> started() {
		return started;
	}

	/** Stand-in for SoundSystem.PlayResult. */
	public enum class_11518 {
		field_60954,
		field_60955,
		field_60956
	}
}

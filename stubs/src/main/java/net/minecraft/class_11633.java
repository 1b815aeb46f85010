package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's debug HUD entry list: which debug options (F3) are on. */
public class class_11633 {
	private final Set<class_2960> enabled = new HashSet<>();

	/** Turns the option on or off. */
	public void set(class_2960 id, boolean on) {
		if (on) enabled.add(id);
		else enabled.remove(id);
	}

	public boolean method_72772(class_2960 id) {
		return enabled.contains(id);
	}
}

package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's ScoreboardObjective: a named objective and each holder's score in it. */
public class class_266 {
	private final String name;
	private final class_2561 displayName;
	/** The scores, by holder name. */
	public final Map<String, Integer> scores = new LinkedHashMap<>();

	public class_266(String name, class_2561 displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public class_2561 method_4849() {
		return displayName;
	}
}

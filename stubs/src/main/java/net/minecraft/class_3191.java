package net.minecraft;

/** Stand-in for Minecraft's BlockBreakingInfo: who is breaking a block, and how far (stage 0 to 9). */
public class class_3191 implements Comparable<class_3191> {
	private final int actor, stage;

	public class_3191(int actor, int stage) {
		this.actor = actor;
		this.stage = stage;
	}

	public int method_13988() {
		return stage;
	}

	@Override public int compareTo(class_3191 o) {
		return stage != o.stage ? Integer.compare(stage, o.stage) : Integer.compare(actor, o.actor);
	}
}

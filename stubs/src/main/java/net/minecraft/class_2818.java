package net.minecraft;

/** Stand-in for Minecraft's WorldChunk: a 16x16 column of a world, in 24 sections of 16 blocks from y -64. */
public class class_2818 {
	private final class_1923 pos;
	private final class_2826[] sections = new class_2826[24];

	public class_2818(class_1923 pos) {
		this.pos = pos;
		for (int i = 0; i < sections.length; i++) sections[i] = new class_2826();
	}

	/** The chunk's block entities, by position. */
	private final java.util.Map<class_2338, class_2586> blockEntities = new java.util.LinkedHashMap<>();

	public java.util.Map<class_2338, class_2586> method_12214() {
		return blockEntities;
	}

	public class_1923 method_12004() {
		return pos;
	}

	public class_2826[] method_12006() {
		return sections;
	}

	/** The section y (block y over 16) of the section at the index. */
	public int method_31604(int index) {
		return index - 4;
	}

	/** The section holding block y, or null outside the height. */
	public class_2826 section(int y) {
		int i = (y >> 4) + 4;
		return i < 0 || i >= sections.length ? null : sections[i];
	}
}

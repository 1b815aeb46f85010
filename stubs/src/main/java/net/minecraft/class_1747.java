package net.minecraft;

/** Stand-in for Minecraft's BlockItem: the item of a block. */
public class class_1747 extends class_1792 {
	private final class_2248 block;

	public class_1747(class_2248 block, class_2960 id) {
		super(id);
		this.block = block;
	}
}

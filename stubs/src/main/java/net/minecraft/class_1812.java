package net.minecraft;

/** Stand-in for Minecraft's PotionItem: a drinkable potion. */
public class class_1812 extends class_1792 {
	public class_1812(class_2960 id) {
		super(id);
	}
}

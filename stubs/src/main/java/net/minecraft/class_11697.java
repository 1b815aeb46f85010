package net.minecraft;

/** Stand-in for Minecraft's MaterialSet: the sprites, looked up in their atlases. */
public class class_11697 {
	public class_1058 sprite(class_2960 atlas, class_2960 id) {
		return ((class_1059) class_310.method_1551().method_1531().method_4619(atlas)).method_4608(id);
	}
}

package net.minecraft;

/** Stand-in for Minecraft's PlayerScreenHandler: the player's inventory slots as the inventory screen lays them out. */
public class class_1723 extends class_1703 {
	public class_1723() {
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++) method_7621(new class_1735(8 + col * 18, 84 + row * 18));
		for (int col = 0; col < 9; col++) method_7621(new class_1735(8 + col * 18, 142));
	}
}

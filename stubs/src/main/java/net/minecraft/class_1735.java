package net.minecraft;

/** Stand-in for Minecraft's Slot: an inventory slot and where it sits on its screen. */
public class class_1735 {
	public final int field_7873;
	public final int field_7872;

	public class_1735(int x, int y) {
		this.field_7873 = x;
		this.field_7872 = y;
	}
}

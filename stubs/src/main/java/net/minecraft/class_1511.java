/*
 * An end crystal whose base is shown until turned off.
 */
package net.minecraft;

/** Stand-in for Minecraft's EndCrystalEntity. */
public class class_1511 extends class_1297 {
	private boolean showBottom = true;

	public class_1511(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public void method_6839(boolean show) {
		showBottom = show;
	}

	public boolean method_6836() {
		return showBottom;
	}
}

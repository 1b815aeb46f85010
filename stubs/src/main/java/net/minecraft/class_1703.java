package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ScreenHandler: the slots a container screen shows. */
public class class_1703 {
	public final List<class_1735> field_7761 = new ArrayList<>();

	protected class_1735 method_7621(class_1735 slot) {
		field_7761.add(slot);
		return slot;
	}
}

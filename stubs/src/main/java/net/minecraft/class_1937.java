package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's World: the entities in it. */
public abstract class class_1937 {
	public final List<class_1297> entities = new ArrayList<>();
}

package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's BlockModelPart: quads by the face they are culled with (null: never culled). */
public interface class_10889 {
	List<class_777> method_68509(class_2350 side);
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's EntityRenderState: what an entity is drawn with this frame. */
public class class_10017 {
	public int field_61820;
	public int field_61821;
	public final List<Object> field_61823 = new ArrayList<>();
	public float field_53328;
	public float field_53330;
	/** Its width. */
	public float field_53329;
	/** Its entity type, where the stand-in knows it. */
	public class_1299<?> field_58171;
	public double field_53325, field_53326, field_53327;

	/** Whether it is drawn with the glowing outline. */
	public boolean field_53335;
}

package net.minecraft;

/** Stand-in for Minecraft's LivingEntityRenderState: what a living entity is drawn with this frame. */
public class class_10042 extends class_10017 {
	/** The textures of the armour it wears, head to feet. */
	public final java.util.List<class_2960> armor = new java.util.ArrayList<>();

	/** Whether it is hurt: the red flash is drawn. */
	public boolean field_53460;

	/** Its scale and age scale. */
	public float field_53453, field_53454;
	/** Its pose. */
	public class_4050 field_53465 = class_4050.field_18076;
	/** Body yaw, head yaw relative to the body, and pitch, in degrees. */
	public float field_53446, field_53447, field_53448;
}

package net.minecraft;

/** Stand-in for Minecraft's LivingEntity: health, the hurt animation and the arm swing. */
public class class_1309 extends class_1297 {
	public int field_6235;
	public int field_6254;
	public boolean field_6252;
	private float health = 20;

	public class_1309(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	@Override public boolean method_5805() {
		return super.method_5805() && health > 0;
	}

	public float method_6032() {
		return health;
	}

	/** Takes damage: health drops and the hurt animation starts. */
	public void hurt(float amount) {
		health = Math.max(0, health - amount);
		field_6235 = field_6254 = 10;
	}

	public void method_6104(class_1268 hand) {
		field_6252 = true;
	}
}

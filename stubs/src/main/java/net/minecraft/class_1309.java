package net.minecraft;

/** Stand-in for Minecraft's LivingEntity: health, the hurt animation and the arm swing. */
public class class_1309 extends class_1297 {
	public int field_6235;
	public int field_6254;
	/** Ticks since it died; 0 while alive. */
	public int field_6213;
	public boolean field_6252;
	private float health = 20;
	private final java.util.Map<class_6880<class_1320>, class_1324> attributes = new java.util.HashMap<>();

	public class_1309(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	@Override public boolean method_5805() {
		return super.method_5805() && health > 0;
	}

	/** The entity's instance of the attribute, made when first asked for. */
	public class_1324 method_5996(class_6880<class_1320> attribute) {
		return attributes.computeIfAbsent(attribute, class_1324::new);
	}

	public double method_45325(class_6880<class_1320> attribute) {
		return method_5996(attribute).method_6194();
	}

	/** Ticks left of the item being used (eaten, drunk); 0 when none. */
	public int itemUseTimeLeft;

	public int method_6014() {
		return itemUseTimeLeft;
	}

	public boolean method_29504() {
		return health <= 0;
	}

	public boolean method_6059(class_6880<class_1291> effect) {
		return statusEffects.containsKey(effect);
	}

	public class_1799 method_6047() {
		return class_1799.field_8037;
	}

	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.field_5808 ? method_6047() : class_1799.field_8037;
	}

	public float method_6032() {
		return health;
	}

	/** One tick: the hurt animation runs down. */
	@Override public void method_5773() {
		super.method_5773();
		if (field_6235 > 0) field_6235--;
	}

	/** Takes damage: health drops and the hurt animation starts. */
	public void hurt(float amount) {
		health = Math.max(0, health - amount);
		field_6235 = field_6254 = 10;
	}

	public void method_6104(class_1268 hand) {
		field_6252 = true;
	}

	/** What is worn or held in each slot but the main hand. */
	public final java.util.Map<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);

	public class_1799 method_6118(class_1304 slot) {
		return slot == class_1304.field_6173 ? method_6047() : equipment.getOrDefault(slot, class_1799.field_8037);
	}

	public class_1799 method_6079() {
		return method_6118(class_1304.field_6171);
	}

	/** The effects on it with their ticks and levels, by effect. */
	public final java.util.Map<class_6880<class_1291>, class_1293> statusEffects = new java.util.LinkedHashMap<>();

	/** An effect starts: it is kept with its ticks and level, and its attribute modifier put on. */
	public void addEffect(class_1293 effect) {
		statusEffects.put(effect.method_5579(), effect);
		effect.method_5579().comp_349().apply(this, effect.method_5578());
	}

	public java.util.Collection<class_1293> method_6026() {
		return statusEffects.values();
	}

	/** Holding a shield up. */
	public boolean blocking;

	public boolean method_6039() {
		return blocking;
	}
}

package net.minecraft;

/** Stand-in for Minecraft's SimpleParticleType: a particle type that is its own effect. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
	class_2400(class_2960 id) {
		super(id);
	}

	@Override public class_2400 method_10295() {
		return this;
	}
}

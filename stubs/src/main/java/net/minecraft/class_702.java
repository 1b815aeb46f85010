package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ParticleManager: makes the particles spawned in the world and ticks them until they die. */
public class class_702 {
	/** The live particles, in the order added. */
	public final List<class_703> particles = new ArrayList<>();

	/** Makes the particle for the effect (a totem speck for the totem type, a plain quad otherwise) and adds it. */
	public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
		class_638 world = class_310.method_1551().field_1687;
		class_703 p = effect.method_10295() == class_2398.field_11220
				? new class_734(world, x, y, z, vx, vy, vz)
				: effect.method_10295() == class_2398.field_11205 ? new class_657(world, x, y, z, vx, vy, vz)
				: new class_3940(world, x, y, z, vx, vy, vz);
		method_3058(p);
		return p;
	}

	public void method_3058(class_703 particle) {
		particles.add(particle);
	}

	/** One tick of every particle; the dead ones are dropped. */
	public void method_3057() {
		for (class_703 p : List.copyOf(particles)) p.method_3070();
		particles.removeIf(p -> !p.method_3086());
	}

	/** Particles of the effect bursting from the entity (a totem's pop, a critical hit), for three ticks' worth. */
	public void method_3061(class_1297 entity, class_2394 effect) {
		method_3051(entity, effect, 3);
	}

	/** Particles of the effect bursting from all over the entity, sixteen for each tick given. */
	public void method_3051(class_1297 entity, class_2394 effect, int ticks) {
		java.util.concurrent.ThreadLocalRandom r = java.util.concurrent.ThreadLocalRandom.current();
		for (int i = 0; i < ticks * 16; i++) {
			double dx = r.nextDouble(-1, 1), dy = r.nextDouble(-1, 1), dz = r.nextDouble(-1, 1);
			if (dx * dx + dy * dy + dz * dz > 1) continue;
			method_3056(effect, entity.method_23317() + dx * entity.width / 4, entity.method_23318() + entity.height * (0.5 + dy / 4), entity.method_23321() + dz * entity.width / 4, dx, dy + 0.2, dz);
		}
	}
}

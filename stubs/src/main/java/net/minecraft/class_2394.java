package net.minecraft;

/** Stand-in for Minecraft's ParticleEffect: a particle to spawn, of a type. */
public interface class_2394 {
	class_2396<?> method_10295();
}

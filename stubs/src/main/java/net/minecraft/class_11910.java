package net.minecraft;

/** Stand-in for Minecraft's MouseInput: a mouse button and the modifiers held. */
public record class_11910(int comp_4801, int comp_4802) {}

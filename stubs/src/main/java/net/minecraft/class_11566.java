package net.minecraft;

/** Stand-in for Minecraft's HeldItemContext: what holds an item being drawn. */
public interface class_11566 {}

package net.minecraft;

/** Stand-in for Minecraft's Toast: a small notice shown in a corner. */
public interface class_368 {}

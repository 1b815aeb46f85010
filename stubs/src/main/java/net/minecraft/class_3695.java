package net.minecraft;

/** Stand-in for Minecraft's Profiler: where the game's render work is timed; the stand-in times nothing. */
public interface class_3695 {}

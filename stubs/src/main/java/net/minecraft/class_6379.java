package net.minecraft;

/** Stand-in for Minecraft's Selectable (narration); the stand-in narrates nothing. */
public interface class_6379 {}

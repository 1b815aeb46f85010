package net.minecraft;

/** Stand-in for Minecraft's TextContent: what a text holds. */
public interface class_7417 {}

package net.minecraft;

/** Stand-in for Minecraft's Overlay: drawn over everything while it is shown (e.g. the loading overlay). */
public abstract class class_4071 implements class_4068 {}

package net.minecraft;

/** Stand-in for Minecraft's HitResult: what the crosshair is on. */
public abstract class class_239 {}

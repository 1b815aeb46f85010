package net.minecraft;

/** Stand-in for Minecraft's ClientWorld: the world the stand-in game joins. */
public class class_638 extends class_1937 {}

package net.minecraft;

/** Stand-in for Minecraft's ObjectAllocator: what a frame's render passes take their resources from; the stand-in keeps none. */
public class class_9922 {}

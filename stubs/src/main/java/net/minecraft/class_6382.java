package net.minecraft;

/** Stand-in for Minecraft's NarrationMessageBuilder: what a widget tells the narrator; the stand-in narrates nothing. */
public interface class_6382 {}

package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler: the client's side of the connection. */
public class class_634 {}

package net.minecraft;

/** Stand-in for Minecraft's Packet: something sent over the connection. */
public interface class_2596<T> {}

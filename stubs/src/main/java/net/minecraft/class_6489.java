package net.minecraft;

/** Stand-in for Minecraft's GameVersion: the network protocol the game speaks. */
public record class_6489(int comp_4027) {}

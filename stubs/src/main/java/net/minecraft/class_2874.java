package net.minecraft;

/** Stand-in for Minecraft's DimensionType: whether the sky lights it and whether it has a ceiling. */
public record class_2874(boolean comp_642, boolean comp_643) {}

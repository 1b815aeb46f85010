package net.minecraft;

/** Stand-in for Minecraft's FoodComponent: what eating an item gives. */
public record class_4174(int comp_2491, float comp_2492, boolean comp_2493) {}

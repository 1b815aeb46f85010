package net.minecraft;

/**
 * Stand-in for Minecraft's block outline render state: the targeted block, its shape, and whether
 * it is drawn in the translucent pass.
 */
public record class_12074(class_2338 comp_4932, class_265 comp_4935, boolean comp_4933) {}

package net.minecraft;

/** Stand-in for Minecraft's SkinTextures: a player's skin, cape and elytra textures and arm model. */
public record class_8685(class_12079.class_10726 comp_1626, class_12079.class_10726 comp_1628, class_12079.class_10726 comp_1629, class_7920 comp_1630, boolean comp_1631) {}

package net.minecraft;

import com.mojang.blaze3d.textures.FilterMode;

/** Stand-in for Minecraft's GPU sampler: how a texture is filtered when sampled. */
public record class_12137(FilterMode filter) {}

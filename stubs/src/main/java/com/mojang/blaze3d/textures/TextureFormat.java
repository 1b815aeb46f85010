package com.mojang.blaze3d.textures;

/** Stand-in for blaze3d's texture formats. */
public enum TextureFormat {
	RGBA8, RED8, RED8I, DEPTH32
}

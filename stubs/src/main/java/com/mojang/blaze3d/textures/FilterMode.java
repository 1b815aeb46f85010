package com.mojang.blaze3d.textures;

/** Stand-in for blaze3d's filter modes. */
public enum FilterMode {
	NEAREST, LINEAR
}

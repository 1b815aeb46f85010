package com.mojang.blaze3d.platform;

/** Stand-in for blaze3d's source blend factor: named. */
public enum SourceFactor {
	ONE
}

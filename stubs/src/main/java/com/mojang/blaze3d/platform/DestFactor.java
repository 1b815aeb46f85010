package com.mojang.blaze3d.platform;

/** Stand-in for blaze3d's destination blend factor: named. */
public enum DestFactor {
	ONE_MINUS_SRC_COLOR
}

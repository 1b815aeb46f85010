package com.mojang.blaze3d.platform;

/** Stand-in for blaze3d's depth tests. */
public enum DepthTestFunction {
	NO_DEPTH_TEST, EQUAL_DEPTH_TEST, LEQUAL_DEPTH_TEST, LESS_DEPTH_TEST, GREATER_DEPTH_TEST
}

package com.mojang.blaze3d.pipeline;

/** Stand-in for blaze3d's blend functions: named. */
public record BlendFunction(String name) {
	public static final BlendFunction TRANSLUCENT = new BlendFunction("translucent");
	public static final BlendFunction TRANSLUCENT_PREMULTIPLIED_ALPHA = new BlendFunction("translucent_premultiplied_alpha");
	public static final BlendFunction ADDITIVE = new BlendFunction("additive");
	public static final BlendFunction LIGHTNING = new BlendFunction("lightning");

	/** A blend of the source and destination by these factors. */
	public BlendFunction(com.mojang.blaze3d.platform.SourceFactor source, com.mojang.blaze3d.platform.DestFactor dest) {
		this(source.name().toLowerCase() + "/" + dest.name().toLowerCase());
	}
}

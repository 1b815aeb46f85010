package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

/** Stand-in for Minecraft's VertexFormats: the formats the mods name. */
public final class class_290 {
	public static final VertexFormat field_60033 = new VertexFormat("empty");
	public static final VertexFormat field_1575 = new VertexFormat("position_texture_color");
	public static final VertexFormat field_1580 = new VertexFormat("position_color_texture_light_normal");

	private class_290() {}
}

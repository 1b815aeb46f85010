package com.mojang.blaze3d.vertex;

/** Stand-in for blaze3d's vertex format: named. */
public record VertexFormat(String name) {
	/** Stand-in for VertexFormat.DrawMode. */
	public enum class_5596 {
		field_27377, field_27378, field_27379, field_27380, field_27381, field_27382
	}
}

package net.minecraft;

/** Stand-in for Minecraft's BlockModels: each block state's model sprites, from the block atlas. */
public class class_773 {
	/** The sprite particles of the state use: the block's own texture on the block atlas. */
	public class_1058 method_3339(class_2680 state) {
		class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
		class_1059 atlas = (class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_5275);
		return atlas.method_4608(class_2960.method_60655(id.method_12836(), "block/" + id.method_12832()));
	}
}

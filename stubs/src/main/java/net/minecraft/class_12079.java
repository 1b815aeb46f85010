package net.minecraft;

/** Stand-in for Minecraft's AssetInfo: where an asset comes from. */
public interface class_12079 {
	/** Stand-in for AssetInfo.TextureAssetInfo: a texture's id and the path it is drawn from. */
	record class_10726(class_2960 comp_3627, class_2960 comp_3628) implements class_12079 {}
}

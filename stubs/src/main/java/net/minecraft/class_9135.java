package net.minecraft;

/** Stand-in for Minecraft's PacketCodecs: the codecs of plain values. */
public final class class_9135 {
	public static final class_9139<class_2540, Boolean> field_48547 = class_9139.method_56438((v, buf) -> buf.method_52997(v ? 1 : 0), class_2540::readBoolean);

	private class_9135() {}
}

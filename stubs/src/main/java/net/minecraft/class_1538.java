package net.minecraft;

/** Stand-in for Minecraft's LightningEntity: a bolt; a cosmetic one sets nothing on fire. */
public class class_1538 extends class_1297 {
	private boolean cosmetic;

	public class_1538(class_1937 world) {
		super(world, 0, 0, 0);
	}

	public void method_29498(boolean cosmetic) {
		this.cosmetic = cosmetic;
	}

	public boolean cosmetic() {
		return cosmetic;
	}
}

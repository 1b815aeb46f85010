package net.minecraft;

/** Stand-in for Minecraft's PositionedSoundInstance: a sound event with its pitch and volume, at a place. */
public class class_1109 implements class_1113 {
	private final class_2960 id;
	private final float volume;
	private final float pitch;
	private final double x, y, z;

	public class_1109(class_3414 sound, float volume, float pitch, double x, double y, double z) {
		this.id = sound.method_14833();
		this.volume = volume;
		this.pitch = pitch;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A user-interface sound: not placed in the world. */
	public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
		return new class_1109(sound, volume, pitch, 0, 0, 0);
	}

	@Override public class_2960 method_4775() {
		return id;
	}

	@Override public double method_4784() {
		return x;
	}

	@Override public double method_4779() {
		return y;
	}

	@Override public double method_4778() {
		return z;
	}

	public float method_4781() {
		return volume;
	}

	public float method_4782() {
		return pitch;
	}
}

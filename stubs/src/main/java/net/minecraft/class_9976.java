package net.minecraft;

import java.util.concurrent.ThreadLocalRandom;

/** Stand-in for Minecraft's WeatherRendering: the rain round the camera, and the splashes where it lands. */
public class class_9976 {
	private static final class_2960 RAIN = class_2960.method_60656("textures/environment/rain.png");

	/** The rain: a wall of falling drops on each side of the camera while it rains. */
	public void method_62320(class_4597 buffers, class_243 camera, class_12077 state) {
		if (state.intensity <= 0) return;
		class_4588 v = buffers.method_73477(class_12249.method_75978(RAIN));
		int a = Math.round(state.intensity * 255) << 24 | 0xFFFFFF;
		float r = state.radius;
		float[][] walls = {{-r, -r, r, -r}, {r, -r, r, r}, {r, r, -r, r}, {-r, r, -r, -r}};
		for (float[] w : walls) {
			v.method_22912(w[0], -r, w[1]).method_22913(0, 1).method_39415(a);
			v.method_22912(w[2], -r, w[3]).method_22913(1, 1).method_39415(a);
			v.method_22912(w[2], r, w[3]).method_22913(1, 0).method_39415(a);
			v.method_22912(w[0], r, w[1]).method_22913(0, 0).method_39415(a);
		}
	}

	/** A tick of rain: splashes on the ground round the camera, more the harder it rains. */
	public void method_62319(class_638 world, class_4184 camera, int ticks) {
		float rain = world.method_8430(1.0F);
		if (rain <= 0) return;
		class_243 c = camera.method_71156();
		ThreadLocalRandom random = ThreadLocalRandom.current();
		int n = (int) (100.0F * rain * rain);
		for (int i = 0; i < n; i++) {
			int x = (int) Math.floor(c.field_1352) + random.nextInt(21) - 10, z = (int) Math.floor(c.field_1350) + random.nextInt(21) - 10;
			int y = world.method_8624(class_2902.class_2903.field_13197, x, z);
			world.method_8406(class_2398.field_11242, x + random.nextDouble(), y, z + random.nextDouble(), 0, 0, 0);
		}
	}
}

package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GameOptions: key bindings and resource packs, kept in options.txt. */
public class class_315 {
	private final Path file;
	public List<String> field_1887 = new ArrayList<>();
	public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, class_304.class_11900.method_74698(class_2960.method_60656("gameplay")));
	public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, class_304.class_11900.method_74698(class_2960.method_60656("gameplay")));
	public final class_304 field_1835 = new class_304("key.screenshot", class_3675.class_307.field_1668, 291, class_304.class_11900.method_74698(class_2960.method_60656("misc")));
	public final class_304 field_1894 = new class_304("key.forward", 87, class_304.class_11900.method_74698(class_2960.method_60656("movement")));
	public final class_304 field_1913 = new class_304("key.left", 65, class_304.class_11900.method_74698(class_2960.method_60656("movement")));
	public final class_304 field_1881 = new class_304("key.back", 83, class_304.class_11900.method_74698(class_2960.method_60656("movement")));
	public final class_304 field_1849 = new class_304("key.right", 68, class_304.class_11900.method_74698(class_2960.method_60656("movement")));
	public final class_304 field_1903 = new class_304("key.jump", 32, class_304.class_11900.method_74698(class_2960.method_60656("movement")));
	/** The hotbar slot keys, 1 to 9. */
	public final class_304[] field_1852 = new class_304[9];
	{
		for (int i = 0; i < 9; i++) field_1852[i] = new class_304("key.hotbar." + (i + 1), 49 + i, class_304.class_11900.method_74698(class_2960.method_60656("inventory")));
	}
	/** Whether the HUD is hidden (F1). */
	public boolean field_1842;
	/** Whether the multiplayer warning was asked not to show again. */
	public boolean field_21840;
	private class_5498 perspective = class_5498.field_26664;
	private final class_7172<Double> glintSpeed = new class_7172<>(0.5);
	private final class_7172<Double> glintStrength = new class_7172<>(0.75);
	private final class_7172<Double> gamma = new class_7172<>(0.5);
	private final class_7172<Integer> fov = new class_7172<>(70);

	public class_7172<Double> method_42473() {
		return gamma;
	}

	public class_7172<Integer> method_41808() {
		return fov;
	}

	class_315(Path runDir) {
		this.file = runDir.resolve("options.txt");
	}

	/** The enchantment glint strength option. */
	public class_7172<Double> method_48581() {
		return glintStrength;
	}

	/** The enchantment glint speed option. */
	public class_7172<Double> method_48580() {
		return glintSpeed;
	}

	/** Reads options.txt: each binding's key, the resource packs, and whether to skip the multiplayer warning. */
	public void load() {
		field_1839 = class_304.all().toArray(new class_304[0]);
		if (!Files.exists(file)) return;
		try {
			for (String line : Files.readAllLines(file)) {
				int i = line.indexOf(':');
				if (i < 0) continue;
				String k = line.substring(0, i), v = line.substring(i + 1);
				if (k.equals("resourcePacks")) field_1887 = new ArrayList<>(v.isEmpty() ? List.of() : List.of(v.split(",")));
				else if (k.equals("skipMultiplayerWarning")) field_21840 = v.equals("true");
				else if (k.startsWith("key_")) {
					class_304 b = class_304.byKey(k.substring(4));
					// Each key is written and read as its key type and code joined by a dot,
					// unlike the game, which stores the key's translation key (such as
					// key.mouse.left) after the binding's name.
					String[] t = v.split("\\.");
					if (b != null && t.length == 2) b.method_1422(class_3675.class_307.valueOf(t[0]).key(Integer.parseInt(t[1])));
				}
			}
		} catch (IOException | RuntimeException e) {
			System.err.println("options.txt: " + e);
		}
	}

	public void method_1640() {
		List<String> l = new ArrayList<>();
		l.add("resourcePacks:" + String.join(",", field_1887));
		l.add("skipMultiplayerWarning:" + field_21840);
		for (class_304 b : class_304.all()) l.add("key_" + b.method_1431() + ":" + b.bound().type() + "." + b.bound().code());
		try {
			Files.write(file, l);
		} catch (IOException e) {
			System.err.println("options.txt: " + e);
		}
	}

	public void method_49598(class_3283 manager) {
		field_1887 = new ArrayList<>(manager.method_29210());
		field_1887.remove("vanilla");
		method_1640();
	}

	public class_5498 method_31044() {
		return perspective;
	}

	public void method_31043(class_5498 perspective) {
		this.perspective = perspective;
	}

	public final class_304 field_1867 = new class_304("key.sprint", 341, class_304.class_11900.method_74698(class_2960.method_60656("movement")));
	/** The inventory and chat keys (E and T). */
	public final class_304 field_1822 = new class_304("key.inventory", 69, class_304.class_11900.method_74698(class_2960.method_60656("inventory")));
	public final class_304 field_1890 = new class_304("key.chat", 84, class_304.class_11900.method_74698(class_2960.method_60656("multiplayer")));
	/** Every key binding, the mods' included (filled when the options load). */
	public class_304[] field_1839 = new class_304[0];
	private final class_7172<Boolean> sprintToggled = new class_7172<>(false);
	private final class_7172<Integer> viewDistance = new class_7172<>(12);
	private final class_7172<Integer> simulationDistance = new class_7172<>(12);
	private final class_7172<class_4066> particles = new class_7172<>(class_4066.field_18197);
	private final class_7172<class_4063> cloudRenderMode = new class_7172<>(class_4063.field_18164);
	private final class_7172<Boolean> ao = new class_7172<>(true);
	private final class_7172<Integer> biomeBlendRadius = new class_7172<>(2);
	private final class_7172<Double> entityDistanceScaling = new class_7172<>(1.0);
	private final class_7172<Boolean> entityShadows = new class_7172<>(true);
	private final class_7172<Integer> mipmapLevels = new class_7172<>(4);
	private boolean useNativeTransport = true;

	public class_7172<Boolean> method_42450() {
		return sprintToggled;
	}

	public class_7172<Integer> method_42503() {
		return viewDistance;
	}

	public class_7172<Integer> method_42510() {
		return simulationDistance;
	}

	public class_7172<class_4066> method_42475() {
		return particles;
	}

	public class_7172<class_4063> method_42528() {
		return cloudRenderMode;
	}

	public class_7172<Boolean> method_41792() {
		return ao;
	}

	public class_7172<Integer> method_41805() {
		return biomeBlendRadius;
	}

	public class_7172<Double> method_42517() {
		return entityDistanceScaling;
	}

	public class_7172<Boolean> method_42435() {
		return entityShadows;
	}

	public class_7172<Integer> method_42563() {
		return mipmapLevels;
	}

	/**
	 * The stub gives true every time and never reads it from options.txt, unlike the game, which
	 * keeps useNativeTransport as an option loaded from that file.
	 */
	public boolean method_1639() {
		return useNativeTransport;
	}
}

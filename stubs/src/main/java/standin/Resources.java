package standin;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * The stand-in game's resource manager: every {@code assets/<namespace>/<path>} on the class path
 * (the mods' jars), each one in the pack "fabric".
 */
public final class Resources implements class_3300 {
	@Override public Optional<class_3298> method_14486(class_2960 id) {
		List<class_3298> all = method_14489(id);
		return all.isEmpty() ? Optional.empty() : Optional.of(all.get(all.size() - 1));
	}

	@Override public List<class_3298> method_14489(class_2960 id) {
		List<class_3298> l = new ArrayList<>();
		try {
			for (URL u : Collections.list(ClassLoader.getSystemResources("assets/" + id.method_12836() + "/" + id.method_12832()))) l.add(new class_3298("fabric", u));
		} catch (IOException e) {
			System.err.println("resources: " + e);
		}
		return l;
	}
}

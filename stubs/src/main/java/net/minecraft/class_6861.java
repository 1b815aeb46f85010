package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft's LifecycledResourceManagerImpl: a resource manager over the given packs, bottom first. */
public class class_6861 implements class_3300, AutoCloseable {
	private final class_3264 type;
	private final List<class_3262> packs;

	public class_6861(class_3264 type, List<class_3262> packs) {
		this.type = type;
		this.packs = List.copyOf(packs);
	}

	@Override public Optional<class_3298> method_14486(class_2960 id) {
		List<class_3298> all = method_14489(id);
		return all.isEmpty() ? Optional.empty() : Optional.of(all.get(all.size() - 1));
	}

	@Override public List<class_3298> method_14489(class_2960 id) {
		List<class_3298> l = new ArrayList<>();
		for (class_3262 p : packs) {
			class_7367<InputStream> in = p.method_14405(type, id);
			// No metadata is attached, and pack filters never hide lower packs, unlike Minecraft.
			if (in != null) l.add(new class_3298(p.method_14409(), null) {
				@Override public InputStream method_14482() throws IOException {
					return in.get();
				}
			});
		}
		return l;
	}

	@Override public void close() {
		for (class_3262 p : packs) p.close();
	}
}

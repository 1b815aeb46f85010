package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's FrameGraphBuilder: a frame's passes, run in the order they were made. */
public class class_9909 {
	private final List<class_9916> passes = new ArrayList<>();

	public class_9916 method_61911(String name) {
		class_9916 p = new class_9916(name);
		passes.add(p);
		return p;
	}

	/** A resource the graph starts from. */
	public <T> class_9925<T> external(String name, T value) {
		return new class_9925<>(value);
	}

	/** Runs every pass. */
	public void method_61910(class_9922 allocator) {
		for (class_9916 p : passes) p.run();
	}
}

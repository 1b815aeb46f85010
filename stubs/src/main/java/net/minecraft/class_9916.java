package net.minecraft;

/** Stand-in for Minecraft's FramePass: one named pass of a frame graph, with its renderer. */
public class class_9916 {
	private final String name;
	private Runnable renderer = () -> {};

	class_9916(String name) {
		this.name = name;
	}

	/** Takes the resource over: the pass writes it and hands on a new version. */
	public <T> class_9925<T> method_61933(class_9925<T> handle) {
		return new class_9925<>(handle.method_61962());
	}

	public void method_61929(Runnable renderer) {
		this.renderer = renderer;
	}

	void run() {
		renderer.run();
	}

	@Override public String toString() {
		return name;
	}
}

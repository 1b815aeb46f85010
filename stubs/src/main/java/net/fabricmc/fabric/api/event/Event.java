package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Fabric API's event: listeners are kept in order, and the invoker calls each of them.
 */
public final class Event<T> {
	private static final List<Event<?>> ALL = new ArrayList<>();
	private final Class<T> type;
	private final Function<T[], T> factory;
	private final List<T> listeners = new ArrayList<>();
	private T invoker;

	Event(Class<T> type, Function<T[], T> factory) {
		this.type = type;
		this.factory = factory;
		synchronized (ALL) {
			ALL.add(this);
		}
		update();
	}

	public T invoker() {
		return invoker;
	}

	public void register(T listener) {
		synchronized (this) {
			listeners.add(listener);
			update();
		}
	}

	/** A listener in a phase; the stand-in runs listeners in the order they come, whatever the phase. */
	public void register(net.minecraft.class_2960 phase, T listener) {
		register(listener);
	}

	@SuppressWarnings("unchecked")
	private void update() {
		invoker = factory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
	}

	/** The stand-in game's restart: every event forgets its listeners. */
	public static void clearAll() {
		synchronized (ALL) {
			for (Event<?> e : ALL) {
				e.listeners.clear();
				e.update();
			}
		}
	}
}

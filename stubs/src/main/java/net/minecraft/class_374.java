package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ToastManager: the toasts shown, in the order they came. */
public class class_374 {
	private final List<class_368> toasts = new ArrayList<>();

	public void method_1999(class_368 toast) {
		toasts.add(toast);
	}

	/** The toasts added so far (for the stand-in game). */
	public List<class_368> toasts() {
		return toasts;
	}
}

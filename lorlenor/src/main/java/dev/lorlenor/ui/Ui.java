package dev.lorlenor.ui;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A self-contained menu, owned by a Panel and drawn by it. */
@Environment(EnvType.CLIENT)
public interface Ui {
	// key actions for key()
	int BACK = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

	/**
	 * Called once, from the Panel constructor, before any draw. back returns to the parent screen.
	 */
	void init(Runnable back, Supplier<String> clipboard);
	/**
	 * w and h are the panel's field_22789 and field_22790.
	 */
	void draw(Canvas canvas, int w, int h, double mx, double my);

	/**
	 * Returning true consumes the event. The panel's default handling then doesn't run.
	 */
	boolean click(double x, double y, int button);
	boolean release(double x, double y, int button);
	boolean dragged(double x, double y);
	boolean scroll(double mx, double my, double amount);
	/** actions above */
	boolean key(int action);
	boolean type(int codePoint);
	// True while the menu takes text input; the close key then doesn't close the panel.
	boolean typing();

	/** Persists the menu's state; called when the panel is closed. */
	void save();
}

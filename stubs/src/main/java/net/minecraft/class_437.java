package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen: sized and initialised when opened, drawn each frame (background,
 * then the screen), and given input, which by default goes to its children.
 */
public abstract class class_437 implements class_4068, class_364 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final List<class_364> children = new ArrayList<>();
	private final List<class_4068> drawables = new ArrayList<>();
	private class_364 focused;
	private boolean dragging;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 method_25440() {
		return field_22785;
	}

	/** Opens: sized to the window, children made anew. */
	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		children.clear();
		drawables.clear();
		focused = null;
		method_25426();
		net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
	}

	/** The screen's buttons; one added here joins the screen (Fabric's Screens.getButtons). */
	public List<class_339> buttons() {
		return new java.util.AbstractList<>() {
			@Override public class_339 get(int i) {
				return drawables.stream().filter(d -> d instanceof class_339).map(d -> (class_339) d).toList().get(i);
			}

			@Override public int size() {
				return (int) drawables.stream().filter(d -> d instanceof class_339).count();
			}

			@Override public void add(int i, class_339 b) {
				method_37063(b);
			}
		};
	}

	protected void method_25426() {}

	protected <T extends class_364 & class_4068> T method_37063(T child) {
		drawables.add(child);
		children.add(child);
		return child;
	}

	public List<? extends class_364> method_25396() {
		return children;
	}

	/** The frame's drawing: background, then the screen itself. */
	public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
		method_25394(context, mouseX, mouseY, delta);
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		if (field_22787.field_1687 == null) method_57728(context, delta);
		method_57734(context);
		method_57735(context);
	}

	/** Asks for the background blur. */
	protected void method_57734(class_332 context) {
		context.method_71278();
	}

	/** Darkens the whole screen behind it with the menu background. */
	protected void method_57735(class_332 context) {
		method_57736(context, 0, 0, field_22789, field_22790);
	}

	/** The menu background texture over a part of the screen (a lighter one in a world). */
	protected void method_57736(class_332 context, int x, int y, int w, int h) {
		class_2960 texture = class_2960.method_60656(field_22787.field_1687 == null ? "textures/gui/menu_background.png" : "textures/gui/inworld_menu_background.png");
		context.method_25290(class_10799.field_56883, texture, x, y, 0, 0, w, h, 32, 32);
	}

	/** The title screen's panorama behind a screen when there is no world: a dark fill here. */
	protected void method_57728(class_332 context, float delta) {
		context.method_25294(0, 0, field_22789, field_22790, 0xFF101018);
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
	}

	public void method_25393() {}

	@Override public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_364 c : children) {
			if (c.method_25402(click, doubled)) {
				if (focused != null && focused != c) focused.method_25365(false);
				focused = c;
				c.method_25365(true);
				dragging = click.method_74245() == 0;
				return true;
			}
		}
		return false;
	}

	@Override public boolean method_25406(class_11909 click) {
		dragging = false;
		return focused != null && focused.method_25406(click);
	}

	@Override public boolean method_25403(class_11909 click, double dx, double dy) {
		return dragging && focused != null && focused.method_25403(click, dx, dy);
	}

	@Override public boolean method_25401(double x, double y, double dx, double dy) {
		for (class_364 c : children) if (c.method_25405(x, y) && c.method_25401(x, y, dx, dy)) return true;
		return false;
	}

	@Override public boolean method_25404(class_11908 key) {
		if (key.comp_4795() == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE && method_25422()) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(key);
	}

	@Override public boolean method_25400(class_11905 chr) {
		return focused != null && focused.method_25400(chr);
	}

	/** Whether the game pauses while it is open (single player). */
	public boolean method_25421() {
		return true;
	}

	public boolean method_25422() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25432() {}
}

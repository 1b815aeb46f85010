package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Minecraft's EntryListWidget: entries of one height stacked in rows of a box and
 * scrolled; a click selects the entry under it, and each row in view is drawn, the selected one
 * with its highlight.
 */
public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
	protected final class_310 field_22740;
	protected final int field_22741;
	private final List<E> children = new ArrayList<>();
	private double scrollY;
	private E selected;
	private E focused;

	public class_350(class_310 client, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, class_2561.method_43473());
		this.field_22740 = client;
		this.field_22741 = itemHeight;
	}

	public List<E> method_25396() {
		return children;
	}

	protected int method_25321(E entry) {
		children.add(entry);
		return children.size() - 1;
	}

	protected void method_25314(Collection<E> entries) {
		children.clear();
		children.addAll(entries);
		if (!children.contains(selected)) selected = null;
		if (!children.contains(focused)) focused = null;
		method_44382(scrollY);
	}

	/** Scrolls to y, kept between the top and the last row. */
	public void method_44382(double y) {
		scrollY = Math.max(0, Math.min(y, Math.max(0, children.size() * field_22741 + 4 - method_25364())));
	}

	public E method_25334() {
		return selected;
	}

	public void method_25313(E entry) {
		selected = entry;
	}

	/** The entry that took the last click. */
	public E method_25336() {
		return focused;
	}

	/** The width of a row. */
	public int method_25322() {
		return 220;
	}

	/** Lays the rows out: each entry's place follows the scroll. */
	private void layout() {
		int x = method_46426() + (method_25368() - method_25322()) / 2;
		for (int i = 0; i < children.size(); i++)
			children.get(i).place(x, method_46427() + 4 - (int) scrollY + i * field_22741, method_25322(), field_22741 - 4);
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		layout();
		context.method_44379(method_46426(), method_46427(), method_55442(), method_55443());
		for (E e : children) {
			if (e.method_46427() + e.method_25364() < method_46427() || e.method_46427() > method_55443()) continue;
			method_44397(context, mouseX, mouseY, delta, e);
		}
		context.method_44380();
	}

	/** One row: its highlight when selected, then the entry. */
	protected void method_44397(class_332 context, int mouseX, int mouseY, float delta, E entry) {
		if (method_25334() == entry) method_44398(context, entry, field_22763 ? 0xFFFFFFFF : 0xFF808080);
		boolean hovered = entry.method_25405(mouseX, mouseY) && mouseY >= method_46427() && mouseY < method_55443();
		entry.method_25343(context, mouseX, mouseY, hovered, delta);
	}

	/** The selected row's border. */
	protected void method_44398(class_332 context, E entry, int color) {
		int x1 = entry.method_46426() - 2, y1 = entry.method_46427() - 2, x2 = entry.method_46426() + entry.method_25368() + 2, y2 = entry.method_46427() + entry.method_25364() + 2;
		context.method_25294(x1, y1, x2, y2, color);
		context.method_25294(x1 + 1, y1 + 1, x2 - 1, y2 - 1, 0xFF000000);
	}

	@Override public boolean method_25402(class_11909 click, boolean doubled) {
		if (!method_25405(click.comp_4798(), click.comp_4799())) return false;
		layout();
		for (E e : children) {
			if (!e.method_25405(click.comp_4798(), click.comp_4799())) continue;
			method_25313(e);
			focused = e;
			e.method_25402(click, doubled);
			return true;
		}
		return false;
	}

	@Override public boolean method_25406(class_11909 click) {
		return focused != null && focused.method_25406(click);
	}

	@Override public boolean method_25401(double x, double y, double dx, double dy) {
		method_44382(scrollY - dy * field_22741 / 2.0);
		return true;
	}

	/** Stand-in for EntryListWidget.Entry: one row, placed by its list. */
	public abstract static class class_351<E extends class_351<E>> implements class_364 {
		private int x, y, width, height;

		void place(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public int method_46426() {
			return x;
		}

		public int method_46427() {
			return y;
		}

		public int method_25368() {
			return width;
		}

		public int method_25364() {
			return height;
		}

		@Override public boolean method_25405(double mx, double my) {
			return mx >= x && my >= y && mx < x + width && my < y + height;
		}

		/** Draws the row. */
		public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta);
	}
}

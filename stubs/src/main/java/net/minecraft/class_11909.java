package net.minecraft;

/** Stand-in for Minecraft's Click: where the mouse is and which button. */
public record class_11909(double comp_4798, double comp_4799, int button) {
	public class_11909(double x, double y, class_11910 input) {
		this(x, y, input.comp_4801());
	}

	public int method_74245() {
		return button;
	}
}

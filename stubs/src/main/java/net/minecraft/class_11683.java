package net.minecraft;

/** Stand-in for Minecraft's model command renderer: draws the models submitted for a frame. */
public class class_11683 {
	private final class_4587 field_61827 = new class_4587();

	/** Writes one model submit into the vertex consumer: placed by the submit's pose, with its light, overlay and tint. */
	public <S> void method_73000(class_11661.class_11670<S> submit, class_1921 layer, class_4588 vertices, class_4618 outlines, class_4597.class_4598 buffers) {
		field_61827.method_22903();
		field_61827.method_23760().method_23761().mul(submit.pose().method_23761());
		submit.comp_4505().method_62100(field_61827, vertices, submit.light(), submit.comp_4508(), submit.comp_4509());
		field_61827.method_22909();
	}

	/** Stand-in for its crumbling overlay: how far a block being broken is, drawn over its model. */
	public record class_11792(class_2338 pos, int progress) {}
}

package net.minecraft;

/** Stand-in for Minecraft's ItemFeatureRenderer: draws the frame's item submits. */
public class class_11687 {
	public void method_73010(class_11661 storage, class_4597 buffers) {
		for (class_11661.ItemSubmit s : storage.items) {
			class_4587 pose = new class_4587();
			pose.method_23760().method_23761().set(s.pose().method_23761());
			class_918.method_62476(s.context(), pose, buffers, s.light(), s.overlay(), s.tints(), s.quads(), s.layer(), s.foil());
		}
	}
}

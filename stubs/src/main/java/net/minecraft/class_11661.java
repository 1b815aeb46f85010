package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's SubmitNodeStorage: the frame's submits, in order, until they are drawn. */
public class class_11661 implements class_11659 {
	/** A custom geometry submit. */
	public record GeometrySubmit(class_4587.class_4665 pose, class_1921 layer, class_11659.Geometry geometry) {}

	/** An item submit. */
	public record ItemSubmit(class_4587.class_4665 pose, class_811 context, int light, int overlay, int outline, int[] tints, List<class_777> quads, class_1921 layer, class_10444.class_10445 foil) {}

	/** A model submit: the model drawn from the render state with the light, overlay and tint colour. */
	public record class_11670<S>(class_4587.class_4665 pose, class_3879<? super S> comp_4505, S comp_4506, int light, int comp_4508, int comp_4509) {}

	/** A model submit with the render layer it is drawn in. */
	public record ModelSubmit<S>(class_11670<S> submit, class_1921 layer) {}

	public final List<GeometrySubmit> geometry = new ArrayList<>();
	public final List<ModelSubmit<?>> models = new ArrayList<>();

	/** A model drawn from the render state in the layer, placed by the pose's current entry. */
	public <S> void submitModel(class_4587 pose, class_3879<? super S> model, S state, class_1921 layer, int light, int overlay, int tint) {
		models.add(new ModelSubmit<>(new class_11670<>(pose.method_23760().method_56822(), model, state, light, overlay, tint), layer));
	}

	/** Writes the model submits, through the model renderer, into the buffers' layers. */
	public void renderModels(class_11683 renderer, class_4597.class_4598 buffers) {
		for (ModelSubmit<?> m : models) renderer.method_73000(m.submit(), m.layer(), buffers.method_73477(m.layer()), null, buffers);
	}
	public final List<ItemSubmit> items = new ArrayList<>();

	@Override public void method_73483(class_4587 pose, class_1921 layer, class_11659.Geometry g) {
		geometry.add(new GeometrySubmit(pose.method_23760().method_56822(), layer, g));
	}

	@Override public void submitItem(class_4587 pose, class_811 context, int light, int overlay, int outline, int[] tints, List<class_777> quads, class_1921 layer, class_10444.class_10445 foil) {
		items.add(new ItemSubmit(pose.method_23760().method_56822(), context, light, overlay, outline, tints, quads, layer, foil));
	}

	/** Writes the custom geometry into the buffers' layers. */
	public void renderGeometry(class_4597 buffers) {
		for (GeometrySubmit s : geometry) s.geometry().render(s.pose(), buffers.method_73477(s.layer()));
	}
}

package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_2680;
import net.minecraft.class_2960;

/** Stand-in for Fabric API's ModelModifier: the phases and the kinds of model modifier. */
public final class ModelModifier {
	public static final class_2960 WRAP_PHASE = class_2960.method_60655("fabric", "wrap");

	private ModelModifier() {}

	/** Changes or wraps a block model once it is baked. */
	@FunctionalInterface
	public interface AfterBakeBlock {
		class_1087 modifyModelAfterBake(class_1087 model, Context context);

		/** What the modifier is told about the model. */
		interface Context {
			class_2680 state();
		}
	}
}

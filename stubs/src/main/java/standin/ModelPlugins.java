package standin;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1087;
import net.minecraft.class_2680;

/**
 * The stand-in game's model loading: the registered model loading plugins run once before the
 * first block model is baked, and their after-bake modifiers then change each baked block model.
 */
public final class ModelPlugins {
	private static final List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();
	private static final Event<ModelModifier.AfterBakeBlock> AFTER_BAKE_BLOCK = EventFactory.createArrayBacked(ModelModifier.AfterBakeBlock.class, ls -> (model, ctx) -> {
		for (ModelModifier.AfterBakeBlock l : ls) model = l.modifyModelAfterBake(model, ctx);
		return model;
	});
	private static boolean initialized;

	private ModelPlugins() {}

	public static synchronized void register(ModelLoadingPlugin plugin) {
		PLUGINS.add(plugin);
	}

	/** The stand-in game's restart: the plugins are forgotten. */
	public static synchronized void clear() {
		PLUGINS.clear();
		initialized = false;
	}

	/** A block model just baked for the state, as the plugins' modifiers leave it. */
	public static synchronized class_1087 afterBakeBlock(class_1087 model, class_2680 state) {
		if (!initialized) {
			initialized = true;
			for (ModelLoadingPlugin p : PLUGINS) p.initialize(() -> AFTER_BAKE_BLOCK);
		}
		return AFTER_BAKE_BLOCK.invoker().modifyModelAfterBake(model, () -> state);
	}
}

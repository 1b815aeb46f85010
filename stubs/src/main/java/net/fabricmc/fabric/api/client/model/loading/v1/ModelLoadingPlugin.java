package net.fabricmc.fabric.api.client.model.loading.v1;

import net.fabricmc.fabric.api.event.Event;

/**
 * Stand-in for Fabric API's ModelLoadingPlugin: each registered plugin is run before the block
 * models are baked, and the modifiers it registers change each baked model (standin.ModelPlugins).
 */
@FunctionalInterface
public interface ModelLoadingPlugin {
	void initialize(Context pluginContext);

	static void register(ModelLoadingPlugin plugin) {
		standin.ModelPlugins.register(plugin);
	}

	/** What a plugin registers its modifiers with. */
	interface Context {
		Event<ModelModifier.AfterBakeBlock> modifyBlockModelAfterBake();
	}
}

package com.terraformersmc.modmenu.api;

/** Stand-in for ModMenu's entrypoint ({@code modmenu}): the stand-in game lists and opens these. */
public interface ModMenuApi {
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}

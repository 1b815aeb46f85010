package net.fabricmc.fabric.api.client.model.loading.v1.wrapper;

import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_10889;
import net.minecraft.class_5819;

/** Stand-in for Fabric API's WrapperBlockStateModel: a block model that hands everything to the one it wraps. */
public abstract class WrapperBlockStateModel implements class_1087 {
	protected final class_1087 wrapped;

	protected WrapperBlockStateModel(class_1087 wrapped) {
		this.wrapped = wrapped;
	}

	@Override public List<class_10889> method_68512(class_5819 random) {
		return wrapped.method_68512(random);
	}
}

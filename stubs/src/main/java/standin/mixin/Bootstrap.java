/*
 * Points Mixin at Service as its service class, and the bootstrap step does nothing.
 */
package standin.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Names the stand-in start's Mixin service. */
public final class Bootstrap implements IMixinServiceBootstrap {
	@Override public String getName() { return "stand-in"; }

	@Override public String getServiceClassName() { return Service.class.getName(); }

	@Override public void bootstrap() {}
}

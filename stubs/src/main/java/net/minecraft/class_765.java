package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.OptionalInt;

/**
 * Stand-in for Minecraft's LightmapTextureManager: each frame it redraws the 16 x 16 light
 * texture the world is lit by, from the brightness (gamma) option and the darkness effect, given
 * to the lightmap pass as its LightmapInfo block (sky factor, night vision, darkness scale,
 * brightness).
 */
public class class_765 {
	private static final RenderPipeline LIGHTMAP = RenderPipeline.builder()
		.withLocation(class_2960.method_60656("pipeline/lightmap"))
		.withVertexShader(class_2960.method_60656("core/screenquad"))
		.withFragmentShader(class_2960.method_60656("core/lightmap"))
		.withUniform("LightmapInfo", class_10789.field_60031)
		.build();
	private final GpuTexture texture = RenderSystem.getDevice().createTexture(() -> "Light Texture", 13, TextureFormat.RGBA8, 16, 16, 1, 1);
	private final com.mojang.blaze3d.textures.GpuTextureView view = RenderSystem.getDevice().createTextureView(texture);
	private final GpuBuffer info = RenderSystem.getDevice().createBuffer(() -> "Lightmap UBO", 130, 16);

	/** Redraws the light texture for the frame. */
	public void method_3313(float tickProgress) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || client.field_1724 == null) return;
		float darkness = client.field_1724.method_6059(class_1294.field_38092) ? 1f : 0f;
		float brightness = client.field_1690.method_42473().method_41753().floatValue();
		Std140Builder.intoBuffer(java.nio.ByteBuffer.wrap(info.data())).putVec4(1f, 0f, darkness, brightness);
		try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "Update light", view, OptionalInt.of(0))) {
			pass.setPipeline(LIGHTMAP);
			pass.setUniform("LightmapInfo", info);
			pass.draw(0, 3);
		}
	}
}

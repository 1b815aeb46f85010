/*
 * Draws a full-screen fog pass over the finished frame each time the game's frame is rendered. st
 * decides per frame whether fog applies and resets the capture flag, pass adds a frame graph task
 * whose cap copies the current color target into skyTexture, and run then fills the uniform buffer
 * and draws with that copy plus the depth target. ok, grabbed and has are shared between these
 * calls, so st must run before pass and run in the same frame.
 */
package dev.fog;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.buffers.Std140SizeCalculator;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.util.OptionalInt;

import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_11285;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_6367;
import net.minecraft.class_638;
import net.minecraft.class_9909;
import net.minecraft.class_9916;
import net.minecraft.class_9960;

import org.joml.Matrix4f;

public class FogPass {
	/**
	 * Std140 size of four mat4 and five vec4, which must match the exact sequence of putMat4f and
	 * putVec4 calls in run.
	 */
	static final int UBO_SIZE = new Std140SizeCalculator()
		.putMat4f().putMat4f().putMat4f().putMat4f()
		.putVec4().putVec4().putVec4().putVec4().putVec4()
		.get();

	static final float FAR = 1_000_000;  // distance far beyond anything rendered
	public static boolean ok;      // whether the fog is drawn this frame
	public static boolean live;    // whether off() replaces the fog distances
	public static int caps;        // how many times the sky was captured, debug info
	static boolean grabbed;        // sky captured since the last run
	static boolean has;            // a sky capture has happened at least once
	public static int skips;       // how many frames the fog was drawn without capture
	static float renderBlocks;     // render distance in blocks

	// Fog color passed to the shader in pack sky mode.
	public static float fr = 0.6f, fg = 0.7f, fb = 0.9f;

	/**
	 * Pipeline, uniform buffer and sky copy stay null until the first cap or run calls init or
	 * allocates them.
	 */
	static RenderPipeline pipeline;
	static class_6367 skyTexture;
	static class_11285 uniformBuffer;

	public static void st(class_4184 cam, int rd, class_638 lvl) {
		renderBlocks = rd * 16f;
		// Fog needs the config switch on, the camera's method_19334 equal to field_27888, and
		// either dims enabled, the level key field_25179, or a dimension whose comp_642 is true
		// and comp_643 false.
		ok = Cfg.c.on && cam.method_19334() == class_5636.field_27888
			&& (Cfg.c.dims || lvl.method_27983() == class_1937.field_25179
			|| lvl.method_8597().comp_642() && !lvl.method_8597().comp_643());
		// Even then it is cancelled when the camera entity is a class_1309 carrying either of the
		// two class_1294 effects.
		if (ok && cam.method_19331() instanceof class_1309 living
			&& (living.method_6059(class_1294.field_5919) || living.method_6059(class_1294.field_38092)))
			ok = false;
		live = ok;
		// Cleared here so run can tell whether cap ran in between and count a skip.
		grabbed = false;
	}

	static void init() {
		pipeline = RenderPipeline.builder(class_10799.field_56838)
			.withLocation(class_2960.method_60655("ogfog", "pipeline/fog"))
			.withVertexShader(class_2960.method_60656("core/screenquad"))
			.withFragmentShader(class_2960.method_60655("ogfog", "post/fog"))
			.withSampler("SkySampler").withSampler("DepthSampler")
			.withUniform("FogInfo", class_10789.field_60031)
			.withBlend(BlendFunction.TRANSLUCENT)
			.build();
		uniformBuffer = new class_11285(() -> "og fog ubo", 130, UBO_SIZE);
		try {
			// A precompile failure is ignored; the pipeline field is already set, so init is not
			// retried.
			RenderSystem.getDevice().precompilePipeline(pipeline);
		} catch (Exception ignored) {
		}
	}

	// Adds a frame graph pass that captures the sky texture.
	public static void pass(class_9909 builder, class_9960 targets) {
		if (!ok) return;
		class_9916 task = builder.method_61911("og fog sky");
		// The target handle is replaced with the one the task returns, so whatever later reads
		// targets.field_53091 follows this task.
		targets.field_53091 = task.method_61933(targets.field_53091);
		task.method_61929(FogPass::cap);
	}

	public static void cap() {
		if (!ok) return;
		if (pipeline == null) init();
		class_276 frame = class_310.method_1551().method_1522();
		// The copy is reallocated whenever the frame size changes, and the old texture is released
		// first, because copyTextureToTexture copies the full frame width and height.
		if (skyTexture == null || skyTexture.field_1482 != frame.field_1482 || skyTexture.field_1481 != frame.field_1481) {
			if (skyTexture != null) skyTexture.method_1238();
			skyTexture = new class_6367("og fog sky", frame.field_1482, frame.field_1481, false);
		}
		RenderSystem.getDevice().createCommandEncoder().copyTextureToTexture(
			frame.method_30277(), skyTexture.method_30277(), 0, 0, 0, 0, 0, frame.field_1482, frame.field_1481);
		grabbed = true;
		has = true;
		caps++;
	}

	public static void run(Matrix4f rot, Matrix4f proj) {
		if (!ok) return;
		// A frame drawn without a fresh capture still uses the last copy, as long as its size
		// matches.
		if (!grabbed) skips++;
		grabbed = false;

		if (pipeline == null) init();
		class_276 frame = class_310.method_1551().method_1522();
		if (Cfg.c.mode == 0) {
			// Pack sky mode needs a captured sky texture of the current size.
			if (!has || skyTexture == null || skyTexture.field_1482 != frame.field_1482 || skyTexture.field_1481 != frame.field_1481) return;
		}

		// With render distance 2 (32 blocks) and end 48, end becomes 31.04; start is kept at least
		// one block below end, so start 20 stays 20.
		float end = Math.min(Cfg.c.en, renderBlocks * 0.97f);  // keep the end inside the render distance
		float start = Math.min(Cfg.c.st, end - 1);
		int color = Cfg.c.col;
		class_310 mc = class_310.method_1551();
		class_243 camPos = mc.field_1773.method_19418().method_71156();
		// Keeps the values small before the cast to float, which would lose precision at large
		// coordinates; for example x = -100 gives -100 + 2048 = 1948.
		double windowX = camPos.field_1352 - Math.floor(camPos.field_1352 / 2048) * 2048;  // camera position wrapped to 2048 blocks
		double windowZ = camPos.field_1350 - Math.floor(camPos.field_1350 / 2048) * 2048;  // camera position wrapped to 2048 blocks
		float time = (System.currentTimeMillis() % 3_600_000) / 1000f;  // seconds, wrapping every hour
		double daylight = mc.field_1687 == null ? 6000 : mc.field_1687.method_8532() % 24000;
		double t = daylight / 24000.0 - 0.25;
		t -= Math.floor(t);
		// Daylight 6000 gives t 0 and angle 0, so the sun vector is (0, 1); daylight 18000 gives t
		// 0.5, eased to 0.5, so the angle is pi and the vector is (0, -1).
		t = (t * 2.0 + (0.5 - Math.cos(t * Math.PI) / 2.0)) / 3.0;  // eased time of day for the sun angle
		float sunAng = (float) (t * Math.PI * 2);
		boolean overworld = mc.field_1687 != null && mc.field_1687.method_27983() == class_1937.field_25179;

		CommandEncoder enc = RenderSystem.getDevice().createCommandEncoder();
		try (GpuBuffer.MappedView mapped = enc.mapBuffer(uniformBuffer.method_71119(), false, true)) {
			// invert(new Matrix4f()) writes into a new matrix, so rot and proj are passed in
			// unchanged in the later slots.
			Std140Builder.intoBuffer(mapped.data())
				.putMat4f(proj.invert(new Matrix4f()))
				.putMat4f(rot.invert(new Matrix4f()))
				.putMat4f(rot)
				.putMat4f(proj)
				.putVec4(start, end, Cfg.c.str / 100f, Cfg.c.soft ? 1f : 0f)
				.putVec4(Cfg.c.mode,
					Cfg.c.mode == 0 ? fr : ((color >> 16) & 255) / 255f,
					Cfg.c.mode == 0 ? fg : ((color >> 8) & 255) / 255f,
					Cfg.c.mode == 0 ? fb : (color & 255) / 255f)
				.putVec4((float) windowX, (float) camPos.field_1351, (float) windowZ, time)
				.putVec4((float) -Math.sin(sunAng), (float) Math.cos(sunAng), 0.15f,
					overworld ? Cfg.c.sun / 100f : 0f)
				.putVec4(Cfg.c.mist / 100f, Cfg.c.hgt / 100f, (float) camPos.field_1351 - 3f, 0);
		}

		try (RenderPass pass = enc.createRenderPass(() -> "og fog", frame.method_71639(), OptionalInt.empty())) {
			pass.setPipeline(pipeline);
			RenderSystem.bindDefaultUniforms(pass);
			pass.setUniform("FogInfo", uniformBuffer.method_71119());
			pass.bindTexture("SkySampler", skyTexture.method_71639(),
				RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
			pass.bindTexture("DepthSampler", frame.method_71640(),
				RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
			// Three vertices with the screenquad vertex shader cover the whole screen.
			pass.draw(0, 3);
		}
		uniformBuffer.method_71121();
	}

	// While the fog is live, the first four values become far distances.
	public static float off(float x, int index) {
		// Indices 0 and 2 become FAR and 1 and 3 become FAR + 1, which is still exactly
		// representable as a float, so each pair stays one apart.
		if (!live || index > 3) return x;
		return (index % 2 == 0) ? FAR : FAR + 1;
	}
}

/*
 * Draws a full-screen sky effect in two passes that share one fragment shader and one set of
 * settings. pass() hands run() to a named pass built from b, but only while isEnabled() holds.
 * run() builds the pipelines and uniform buffers through init() on first use. It then derives a
 * sun direction from world time, eases the fade value, and packs the settings into a float array
 * that put() writes as a std140 block. half() draws a third-resolution copy into halfTex from the
 * main target, and the full-resolution pass then blends over the main target while sampling
 * halfTex; mat() supplies the matrices that every later put() inverts.
 */
package dev.azure;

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
import net.minecraft.class_12137;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5636;
import net.minecraft.class_6367;
import net.minecraft.class_638;
import net.minecraft.class_9909;
import net.minecraft.class_9916;
import net.minecraft.class_9960;

import org.joml.Matrix4f;

public class Sky {
	/**
	 * Two mat4s and five vec4s in std140 take 2*64 + 5*16 = 208 bytes; this must match the order
	 * in which put() writes them.
	 */
	static final int uboSize = new Std140SizeCalculator()
		.putMat4f().putMat4f().putVec4().putVec4().putVec4().putVec4().putVec4().get();

	public static String sig = "", last = "";

	/**
	 * Filled by mat(); put() inverts them into new matrices, so these copies are never changed
	 * there.
	 */
	static final Matrix4f rotMatrix = new Matrix4f(), projMatrix = new Matrix4f();

	static RenderPipeline skyPipeline, halfPipeline;
	static class_11285 skyUbo, halfUbo;
	static class_6367 halfTex;
	/**
	 * A negative value marks "no value yet", so the first run jumps straight to the target instead
	 * of easing from -1.
	 */
	static float fade = -1f;
	public static int runs;

	static int cfgInt(String k, int d) { return Cfg.gi("sky." + k, d); }

	public static void tick() {}

	public static void mat(Matrix4f rot, Matrix4f proj) {
		rotMatrix.set(rot);
		projMatrix.set(proj);
	}

	/**
	 * Every condition must hold; a false result stops pass() from scheduling run() for this frame.
	 */
	static boolean isEnabled() {
		class_310 m = class_310.method_1551();
		class_638 l = m.field_1687;
		return Mod.live("sky") && l != null
			&& l.method_8597().comp_642() && !l.method_8597().comp_643()
			&& !Styles.skyOn()
			&& m.field_1773.method_19418().method_19334() == class_5636.field_27888;
	}

	public static void pass(class_9909 b, class_9960 t) {
		if (!isEnabled()) return;
		class_9916 p = b.method_61911("azure sky");
		t.field_53091 = p.method_61933(t.field_53091);
		p.method_61929(Sky::run);
	}

	/**
	 * Both pipelines use the same shaders and the same "SkyInfo" and "HalfA" bindings and differ
	 * only in blending. Errors while precompiling are ignored, and init() still counts as done
	 * because skyPipeline is set.
	 */
	static void init() {
		skyPipeline = RenderPipeline.builder(class_10799.field_56838)
			.withLocation(class_2960.method_60655("azure", "pipeline/sky"))
			.withVertexShader(class_2960.method_60656("core/screenquad"))
			.withFragmentShader(class_2960.method_60655("azure", "post/sky"))
			.withSampler("HalfA")
			.withUniform("SkyInfo", class_10789.field_60031)
			.withBlend(BlendFunction.TRANSLUCENT)
			.build();
		// same shader without blending, for the third-resolution pass
		halfPipeline = RenderPipeline.builder(class_10799.field_56838)
			.withLocation(class_2960.method_60655("azure", "pipeline/sky_half"))
			.withVertexShader(class_2960.method_60656("core/screenquad"))
			.withFragmentShader(class_2960.method_60655("azure", "post/sky"))
			.withSampler("HalfA")
			.withUniform("SkyInfo", class_10789.field_60031)
			.build();
		// Each pass gets its own buffer, so the half pass's md of 1 and the full pass's md of 3
		// live in separate blocks.
		skyUbo = new class_11285(() -> "azure sky ubo", 128 | 2, uboSize);
		halfUbo = new class_11285(() -> "azure sky ubo a", 128 | 2, uboSize);
		// compile ahead of first use
		try {
			RenderSystem.getDevice().precompilePipeline(skyPipeline);
			RenderSystem.getDevice().precompilePipeline(halfPipeline);
		} catch (Exception ignored) {}
	}

	static void run() {
		var mc = class_310.method_1551();
		if (mc.field_1687 == null) return;
		// init() runs once, because skyPipeline is non-null afterwards.
		if (skyPipeline == null) init();

		// When col is 0 the colour comes from Hud.ac(), otherwise from Rows.cv of cc. The mask drops
		// the top byte.
		int rgb = cfgInt("col", 0) == 0
			? Hud.ac() & 0xFFFFFF
			: Rows.cv(cfgInt("cc", 0x4AA8FF)) & 0xFFFFFF;
		// Shifts the day value by a quarter and wraps it into [0,1): a value of 6000 gives dd 0,
		// and 18000 gives dd 0.5.
		double dd = mc.field_1687.method_8532() % 24000L / 24000.0 - 0.25;
		dd -= Math.floor(dd);
		// Weights linear time 2:1 against a cosine ease. dd 0 gives tod 0, so sa is 0 and (sx,sy)
		// is (0,1). dd 0.5 gives (1 + 0.5)/3 = 0.5, so sa is π and sy is -1.
		double tod = (dd * 2.0 + (0.5 - Math.cos(dd * Math.PI) / 2.0)) / 3.0;
		float sa = (float) (tod * Math.PI * 2.0);
		float sx = (float) -Math.sin(sa), sy = (float) Math.cos(sa);
		// with wn on, only shows while the sun is low, weaker in rain
		float tg = 1.0f;
		// The gate is 1 once sy is at most -0.18 and 0 once sy is at least 0.12; for example, sy
		// -0.03 gives 0.15/0.30 = 0.5.
		if (cfgInt("wn", 0) == 1)
			tg = Math.max(0f, Math.min(1f, (0.12f - sy) / 0.30f))
				* (1f - mc.field_1687.method_8430(1f) * 0.85f);
		// Moves 5% of the gap each run, so easing from 0 toward 1 gives 0.05, then 0.0975, and so
		// on.
		fade = fade < 0f ? tg : fade + (tg - fade) * 0.05f;
		// The return comes after fade is updated, so a hidden sky can still fade back in on later
		// runs.
		if (fade < 0.005f) return;
		// Seconds within the current hour, so the value stays between 0 and 3600.
		float tm = (System.currentTimeMillis() % 3600000) / 1000f;
		int sa2 = Math.max(1, Math.min(3, cfgInt("sa", 3)));

		class_276 m = mc.method_1522();
		CommandEncoder ce = RenderSystem.getDevice().createCommandEncoder();
		// third-resolution target, rounded up
		int hw = Math.max(1, (m.field_1482 + 2) / 3);
		int hh = Math.max(1, (m.field_1481 + 2) / 3);
		// The target is rebuilt only when the size changes, and the old one is released with
		// method_1238 first.
		if (halfTex == null || halfTex.field_1482 != hw || halfTex.field_1481 != hh) {
			if (halfTex != null) halfTex.method_1238();
			halfTex = new class_6367("azure sky half a", hw, hh, false);
		}

		// Seventeen values are written in order as four vec4s plus the first slot of a fifth. For
		// example, rgb 0x4AA8FF gives about 0.29, 0.66 and 1.0; bg 22 gives 0.22; ff is never
		// below 2; v[16] is the sun angle only when wn is on.
		float[] v = {
			((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f,
			cfgInt("bg", 22) / 100f, cfgInt("au", 1) == 1 ? cfgInt("as", 70) / 100f : 0f,
			cfgInt("am", 1), cfgInt("st", 1) == 1 ? sa2 : 0f, cfgInt("mw", 1),
			cfgInt("fs", 1), Math.max(2, cfgInt("ff", 8)), cfgInt("mn", 1), fade,
			sx, sy, 0f, tm,
			cfgInt("wn", 0) == 1 ? sa : 0f
		};

		// Linear filtering smooths halfTex as it is stretched over the full-size target.
		class_12137 linSampler = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);

		// This must come before the full pass, so halfTex already holds this frame's result when
		// it is sampled.
		half(ce, halfUbo, halfTex, v, 1f, m);

		// full-resolution pass blended over the frame, sampling the third-resolution result
		put(ce, skyUbo, v, 3f);
		try (RenderPass rp = ce.createRenderPass(() -> "azure sky", m.method_71639(), OptionalInt.empty())) {
			rp.setPipeline(skyPipeline);
			RenderSystem.bindDefaultUniforms(rp);
			rp.setUniform("SkyInfo", skyUbo.method_71119());
			rp.bindTexture("HalfA", halfTex.method_71639(), linSampler);
			rp.draw(0, 3);
		}
		skyUbo.method_71121();

		runs++;
	}

	/**
	 * Maps the buffer for writing and fills it in the layout that uboSize assumes. The last vec4
	 * carries v[16], the pass mode md, the lk setting and a zero pad.
	 */
	static void put(CommandEncoder ce, class_11285 b, float[] v, float md) {
		try (var mv = ce.mapBuffer(b.method_71119(), false, true)) {
			Std140Builder.intoBuffer(mv.data())
				.putMat4f(projMatrix.invert(new Matrix4f()))
				.putMat4f(rotMatrix.invert(new Matrix4f()))
				.putVec4(v[0], v[1], v[2], v[3]).putVec4(v[4], v[5], v[6], v[7])
				.putVec4(v[8], v[9], v[10], v[11]).putVec4(v[12], v[13], v[14], v[15])
				.putVec4(v[16], md, cfgInt("lk", 1), 0f);
		}
	}

	// draws into t, reading from the main target m
	static void half(CommandEncoder ce, class_11285 b, class_6367 t,
		float[] v, float md, class_276 m) {
		put(ce, b, v, md);
		try (RenderPass rp = ce.createRenderPass(() -> "azure sky half", t.method_71639(), OptionalInt.empty())) {
			rp.setPipeline(halfPipeline);
			RenderSystem.bindDefaultUniforms(rp);
			rp.setUniform("SkyInfo", b.method_71119());
			var nr = RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
			// Samples the main target's method_71640 texture with nearest filtering, while the
			// full pass reads halfTex linearly.
			rp.bindTexture("HalfA", m.method_71640(), nr);
			rp.draw(0, 3);
		}
		b.method_71121();
	}
}

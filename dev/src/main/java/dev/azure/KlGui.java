/*
 * A settings screen for kill effects. The constructor builds a list of rows, each bound by getter
 * and setter lambdas to fields of the shared Cfg.c. The render method lays those rows out in a
 * scrolled, clipped column on the left and draws a live preview panel on the right. A mouse press
 * is tested first against the three buttons, then against the row under the cursor; a row that
 * accepts the press becomes act and receives later drag events until the button is released. Test
 * effect spawns screen-space particles and an optional lightning flash, which each frame then
 * advances and fades. Closing saves the config and returns to the parent screen.
 */
package dev.azure;

import dev.soundfx.Cfg;
import dev.soundfx.ParticleColor;
import dev.soundfx.Fx;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1109;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;

public class KlGui extends class_437 {

	final class_437 parent;
	/**
	 * List order is display order. Render and click handling both walk this list and hit-test
	 * against the rx, ry and rw values written during render.
	 */
	final List<Rows.R> rows = new ArrayList<>();

	/**
	 * Position is in screen pixels and velocity in pixels per second; life counts down from max in
	 * seconds and drives the fade.
	 */
	static class Particle {
		float x, y, vx, vy, life, max;
		int col;
		float sz;
	}
	final List<Particle> particles = new ArrayList<>();

	long startTime = class_156.method_658();
	long boom;          // test trigger time
	boolean bolt;
	/**
	 * Row that took the last accepted press; it receives drags until the release handler clears
	 * it.
	 */
	Rows.R act;
	/**
	 * scroll eases toward targetScroll each frame; the wheel moves the target and render clamps
	 * it.
	 */
	float scroll, targetScroll;

	int windowX, windowY, windowW, windowH, listW;
	/**
	 * Picks the preview mob: its parity chooses the kind and half of it is the variant seed, so
	 * 1235 gives a parrot with seed 617.
	 */
	int mobSeed;
	/**
	 * One eased hover value per button index: 0 Test effect, 1 New mob, 2 Done.
	 */
	final float[] buttonHover = new float[3];
	final Random rnd = new Random();

	public KlGui(class_437 screen) {
		super(class_2561.method_43470("Kill Effects"));
		this.parent = screen;
		this.mobSeed = rnd.nextInt(2000);
		Cfg c = Cfg.c;

		rows.add(new Rows.Nt("EFFECTS"));
		rows.add(Rows.tg("Kill effects on", () -> c.on, v -> c.on = v));
		// One toggle per Fx value, whose state is membership in c.fxs.
		for (Fx x : Fx.values())
			rows.add(Rows.tg(x.toString(), () -> c.fxs.contains(x), v -> {
				if (v) {
					c.fxs.add(x);
				} else {
					c.fxs.remove(x);
				}
			}));
		rows.add(Rows.tg("Random effect", () -> c.rnd, v -> c.rnd = v)
				.tip("Picks one random effect on every kill instead of all the ticked ones."));

		rows.add(new Rows.Nt("TARGETS"));
		rows.add(Rows.tg("Effects on players", () -> c.plrs, v -> c.plrs = v));
		rows.add(Rows.tg("Effects on mobs", () -> c.mobs, v -> c.mobs = v));

		rows.add(new Rows.Nt("FIREWORK"));
		ParticleColor[] cl = ParticleColor.values();
		String[] cn = new String[cl.length];
		for (int i = 0; i < cl.length; i++) cn[i] = cl[i].toString();
		// The choice index is the enum ordinal, so the names array must stay in values() order.
		rows.add(new Rows.Ch("Color", cn, () -> c.clr.ordinal(), v -> c.clr = cl[v]));
		// Masked to the low 24 bits, so any alpha byte in the picked value is dropped.
		rows.add(new Rows.Cl("Custom color", () -> c.cus, v -> c.cus = v & 0xFFFFFF)
				.tip("Used when the color above is Custom."));

		rows.add(new Rows.Nt("SOUND"));
		rows.add(Rows.tg("Kill sound", () -> c.snd, v -> c.snd = v));
		dev.renlavan.KillSound[] sn = dev.renlavan.KillSound.values();
		String[] sm = new String[sn.length];
		for (int i = 0; i < sn.length; i++) sm[i] = sn[i].toString();
		// Picking a sound also plays it at once as a preview.
		rows.add(new Rows.Ch("Sound", sm, () -> c.sndT.ordinal(), v -> { c.sndT = sn[v]; sound(); }));
		rows.add(Rows.sl("Volume", () -> c.vol, v -> c.vol = v, 0, 100, "%"));
	
	}

	void sound() {
		Cfg c = Cfg.c;
		// Maps the chosen sound type to a vanilla sound event and plays it as a UI sound, with the
		// 0-100 volume scaled to 0-1 (40 becomes 0.4).
		class_3414 sfx = switch (c.sndT) {
			case LVLUP -> class_3417.field_14709;
			case ORB -> class_3417.field_14627;
			case TOTM -> class_3417.field_14931;
			case THNDR -> class_3417.field_14865;
		};
		field_22787.method_1483()
				.method_4873(class_1109.method_4757(sfx, 1.0F, c.vol / 100F));
	}

	/**
	 * Runs the test burst at a preview point. It records the time for the lightning flash, chooses
	 * either one random Fx or every ticked one, and pushes 36 particles for each chosen effect.
	 */
	void test(float cx, float cy) {
		Cfg c = Cfg.c;
		boom = class_156.method_658();
		// pick what fires
		List<Fx> fs = new ArrayList<>();
		// In random mode the pick spans all Fx values, ticked or not.
		if (c.rnd) fs.add(Fx.values()[rnd.nextInt(Fx.values().length)]);
		else for (Fx f : Fx.values()) if (c.fxs.contains(f)) fs.add(f);
		bolt = fs.contains(Fx.LGHTNG);

		for (Fx f : fs) {
			int n = 36;
			for (int i = 0; i < n; i++) {
				Particle p = new Particle();
				// Spawns particles spread over an 8-pixel square around the point.
				p.x = cx + (rnd.nextFloat() - 0.5F) * 8;
				p.y = cy + (rnd.nextFloat() - 0.5F) * 8;
				p.max = 0.8F + rnd.nextFloat() * 0.5F;
				p.life = p.max;
				p.sz = 2;
				// Random direction in radians over a full turn, with a speed of 40 to 110 px/s.
				float a = rnd.nextFloat() * 6.2832F;
				float s = 40 + rnd.nextFloat() * 70;
				switch (f) {
					case FRWRK -> {
						p.vx = (float) Math.cos(a) * s * 1.2F;
						p.vy = (float) Math.sin(a) * s * 1.2F;
						p.col = c.clr == ParticleColor.CSTM ? Rows.cv(c.cus) : colOf(c.clr);
						p.sz = 2.5F;
					}
					case BLD -> {
						p.vx = (float) Math.cos(a) * s * 0.6F;
						// The +20 pulls blood downward, since screen y grows down.
						p.vy = (float) Math.sin(a) * s * 0.6F + 20;
						p.col = 0xB01010;
						p.sz = 3;
					}
					case TOTM -> {
						p.vx = (float) Math.cos(a) * s * 0.7F;
						p.vy = -s * (0.5F + rnd.nextFloat()); // popped up into the air
						p.col = rnd.nextBoolean() ? 0x4CFF5C : 0xFFE24C;
					}
					case SOUL -> {
						p.vx = (rnd.nextFloat() - 0.5F) * 20;
						p.vy = -40 - rnd.nextFloat() * 50;
						p.col = 0x4CD9FF;
						p.sz = 3;
					}
					// Any effect without a case here, such as LGHTNG, gets life 0 and adds no
					// particles; lightning shows only through the bolt flag.
					default -> p.life = 0;
				}
				if (p.life > 0) particles.add(p);
			}
		}
		if (c.snd) sound();
	}

	static int colOf(ParticleColor c) {
		return switch (c) {
			case RED -> 0xE02020;
			case ORNG -> 0xFF8000;
			case YLW -> 0xFFE020;
			case LIME -> 0x80FF20;
			case GRN -> 0x20B020;
			case CYAN -> 0x20E0E0;
			case BLUE -> 0x2060FF;
			case PRPL -> 0x9020E0;
			case PINK -> 0xFF60C0;
			default -> 0xFFFFFF;
		};
	}

	@Override
	protected void method_25426() {
		// The window is the screen less a 12 px margin on each side, capped at 680x360 and
		// centred. The list leaves at least 220 px for the preview: a 600 px window gives min(330,
		// 380) = 330.
		windowW = Math.min(this.field_22789 - 24, 680);
		windowH = Math.min(this.field_22790 - 24, 360);
		windowX = (this.field_22789 - windowW) / 2;
		windowY = (this.field_22790 - windowH) / 2;
		listW = Math.min(330, windowW - 220);
	}

	@Override
	public void method_25420(class_332 g, int mx, int my, float d) {
		// Passes elapsed seconds, wrapped every 1000 s, as the animation time.
		Visuals.bg(g, (class_156.method_658() % 1_000_000L) / 1000f, 1.0F);
	}

	boolean inside(double mx, double my, int x, int y, int w, int h) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	@Override
	public void method_25394(class_332 g, int mx, int my, float d) {
		method_25420(g, mx, my, d);
		int ac = Hud.ac() & 0xFFFFFF;
		// Opening animation: eased progress over 300 ms, stored in Ui.GA for the draw helpers and
		// reset to 1 at the end of the frame.
		float k = Ui.ez((class_156.method_658() - startTime) / 300f);
		Ui.GA = k;

		// Window
		Ui.rr(g, windowX, windowY, windowW, windowH, 12, Ui.al(0x090714, 0.95F));
		Ui.ro(g, windowX, windowY, windowW, windowH, 12, Ui.al(0xFFFFFF, 0.14F));
		Ui.ts(g, "Kill Effects", windowX + 16, windowY + 14, 14, 0xFFFFFF, 1.0F);

		// LEFT: options
		int ry0 = windowY + 40, ry1 = windowY + windowH - 14;
		int x = windowX + 12;
		// Clips row drawing to the list band until the matching disable call after the loop.
		g.method_44379(x, ry0, x + listW, ry1);
		int tot = 0;
		// Content height. Each row takes its height plus a 3 px gap, the same advance the loop
		// below uses.
		for (Rows.R r : rows) tot += r.h + 3;
		// Clamps so the last row can reach the bottom edge but not pass it; when the content is
		// shorter than the view, the limit is 0.
		targetScroll = Math.max(0, Math.min(Math.max(0, tot - (ry1 - ry0)), targetScroll));
		// Closes 30% of the remaining distance each frame.
		scroll += (targetScroll - scroll) * 0.3F;
		int yy = ry0 - Math.round(scroll);
		for (Rows.R r : rows) {
			// Geometry is stored even for off-screen rows, because clicks and tooltips hit-test
			// against it.
			r.rx = x;
			r.ry = yy;
			r.rw = listW - 8;
			if (yy + r.h > ry0 && yy < ry1) {
				// The extra y check stops hover on the clipped-off part of a partly visible row.
				boolean ov = inside(mx, my, x, yy, r.rw, r.h) && my >= ry0 && my < ry1;
				r.hv += ((ov ? 1.0F : 0.0F) - r.hv) * 0.3F;
				if (r instanceof Rows.Nt) {
					Ui.tx(g, r.lb, x + 4, yy + 8, ac, 0.9F);
				} else {
					Ui.rr(g, x, yy, r.rw, r.h, 8, Ui.al(0xFFFFFF, 0.035F + 0.05F * r.hv));
					boolean two = r instanceof Rows.Cl;
					String lb = r.lb;
					// Room left for the label after the row's own control. Wider controls take
					// more space, and a long label is cut one character at a time until it fits.
					int mxw = r.rw - (two ? 20 : r instanceof Rows.Sl sl2 ? sl2.tw() + 54 : r instanceof Rows.Ch ? 150 : 84);
					while (lb.length() > 1 && Ui.w(lb) > mxw) lb = lb.substring(0, lb.length() - 1);
					// Two-line colour rows put the label at the top; other rows centre it
					// vertically for 9 px text.
					Ui.tx(g, lb, x + 10, two ? yy + 8 : yy + (r.h - 9) / 2, 0xFFFFFF, 0.92F);
					r.dr(g, x, yy, r.rw, mx, my, ac);
				}
			}
			yy += r.h + 3;
		}
		g.method_44380();

		// RIGHT: preview
		int px = windowX + listW + 24;
		int pw = windowX + windowW - 14 - px;
		int ph = windowH - 100;
		int py = windowY + 46;
		Ui.rr(g, px, py, pw, ph, 12, Ui.al(0xFFFFFF, 0.04F));
		Ui.ro(g, px, py, pw, ph, 12, Ui.al(0xFFFFFF, 0.1F));
		Ui.tx(g, "Preview", px + 10, py + 9, 0xFFFFFF, 0.5F);
		float age = (class_156.method_658() - startTime) / 50f;
		String kind = mobSeed % 2 == 0 ? "axolotl" : "parrot";
		float cx = px + pw / 2f, cy = py + ph * 0.55f;
		// Yaw swings ±0.6 rad around π as time passes.
		float yaw = 3.1415927F + (float) Math.sin(age * 0.05F) * 0.6F;
		// The mob fits in a square that leaves margins inside the panel.
		float sh = Math.min(ph - 40, pw - 20);
		EntityPreview.ent(g, kind, mobSeed / 2, cx - sh / 2f, cy - sh / 2f, sh, sh, yaw, age);

		// particles
		long now = class_156.method_658();
		// Walks backwards, so removing a dead particle does not skip the next one.
		for (int i = particles.size() - 1; i >= 0; i--) {
			Particle p = particles.get(i);
			// Uses a fixed 0.016 s step per frame rather than real elapsed time, so motion speed
			// follows the frame rate.
			p.life -= 0.016F;
			if (p.life <= 0) { particles.remove(i); continue; }
			p.x += p.vx * 0.016F;
			p.y += p.vy * 0.016F;
			// Gravity per frame. Particles in the soul and totem colours get -0.4 times it and
			// drift upward; colour is the only marker, because Particle stores no effect type.
			p.vy += 0.96000004F * (p.col == 0x4CD9FF || p.col == 0x4CFF5C || p.col == 0xFFE24C ? -0.4F : 1.0F);
			// Alpha stays full until life drops below max/1.6 (62.5%), then falls linearly to 0.
			float a = Math.min(1, (p.life / p.max) * 1.6f);
			g.method_25294((int) p.x, (int) p.y, (int) (p.x + p.sz), (int) (p.y + p.sz), Ui.al(p.col, a));
		}
		// lightning flash + bolt
		if (bolt && now - boom < 260 && boom != 0) {
			float a = 1 - (now - boom) / 260f;
			g.method_25294(px + 2, py + 2, px + pw - 2, py + ph - 2, Ui.al(0xFFFFFF, 0.25F * a));
			int bx = (int) cx + 6;
			// Seven segments, each an eighth of the panel tall, with x jittered less on odd
			// segments. The jitter is re-rolled each frame, so the bolt flickers.
			for (int i = 0; i < 7; i++) {
				int nx = bx + (int) ((rnd.nextFloat() - 0.5F) * 14 * (i % 2 == 0 ? 1 : 0.4f));
				g.method_25294(Math.min(bx, nx), py + 6 + i * (ph / 8), Math.max(bx, nx) + 2, py + 6 + (i + 1) * (ph / 8), Ui.al(0xFFF6C0, a));
				bx = nx;
			}
		}

		// Button rectangles here must match those recomputed in the click handler.
		btn(g, 0, px + 10, py + ph + 10, pw / 2 - 14, "Test effect", true, mx, my, ac);
		btn(g, 1, px + pw / 2 + 4, py + ph + 10, pw / 2 - 14, "New mob", false, mx, my, ac);
		btn(g, 2, windowX + windowW - 70, windowY + 12, 56, "Done", true, mx, my, ac);
		Ui.GA = 1.0F;

		boolean tgOn = false;
		for (Rows.R r : rows) {
			// Shows the tooltip of the hovered row as a pill under the window.
			if (inside(mx, my, r.rx, r.ry, r.rw, r.h) && r.tp != null && !r.tp.isEmpty()) {
				String t = r.tp;
				int tw = Ui.w(t) + 20;
				Ui.rr(g, (field_22789 - tw) / 2, windowY + windowH - 6, tw, 18, 9, Ui.al(0x000000, 0.9F));
				Ui.cx(g, t, field_22789 / 2, windowY + windowH - 1, 0xFFFFFF, 0.9F);
				tgOn = true;
			}
		}
	}

	/**
	 * Draws a 20 px tall pill with an eased hover value. Primary buttons use the accent colour;
	 * the others stay faint white until hovered.
	 */
	void btn(class_332 g, int i, int x, int y, int w, String t, boolean pri, int mx, int my, int ac) {
		boolean ov = inside(mx, my, x, y, w, 20);
		buttonHover[i] += ((ov ? 1.0F : 0.0F) - buttonHover[i]) * 0.3F;
		float a = buttonHover[i];
		Ui.rr(g, x, y, w, 20, 10, Ui.al(pri ? ac : 0xFFFFFF, pri ? 0.5F + 0.35F * a : 0.07F + 0.1F * a));
		Ui.ro(g, x, y, w, 20, 10, Ui.al(pri || a > 0.05F ? ac : 0xFFFFFF, pri ? 0.9F : 0.15F + 0.7F * a));
		Ui.ts(g, t, x + (w - Ui.w(t, 9)) / 2f, y + 10 - 4.0F, 9, 0xFFFFFF, 1.0F);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean dbl) {
		// The preview layout is recomputed with the same formulas as render, so both places must
		// change together.
		double mx = click.comp_4798(), my = click.comp_4799();
		int px = windowX + listW + 24;
		int pw = windowX + windowW - 14 - px;
		int ph = windowH - 100;
		int py = windowY + 46;
		// Test fires at the panel's vertical middle, slightly above the 0.55 mob centre used in
		// render.
		if (inside(mx, my, px + 10, py + ph + 10, pw / 2 - 14, 20)) { Sounds.p("click"); test(px + pw / 2f, py + ph * 0.5f); return true; }
		if (inside(mx, my, px + pw / 2 + 4, py + ph + 10, pw / 2 - 14, 20)) { Sounds.p("click"); mobSeed = rnd.nextInt(2000); return true; }
		if (inside(mx, my, windowX + windowW - 70, windowY + 12, 56, 20)) { method_25419(); return true; }
		for (Rows.R r : rows)
			if (!(r instanceof Rows.Nt) && inside(mx, my, r.rx, r.ry, r.rw, r.h) && my >= windowY + 40 && my < windowY + windowH - 14) {
				if (r.ck((int) mx, (int) my)) act = r;
				return true;
			}
		return super.method_25402(click, dbl);
	}

	@Override
	public boolean method_25403(class_11909 click, double dx, double dy) {
		if (act != null) { act.dg((int) click.comp_4798()); return true; }
		return super.method_25403(click, dx, dy);
	}

	@Override
	public boolean method_25406(class_11909 click) { act = null; return super.method_25406(click); }

	@Override
	public boolean method_25401(double mx, double my, double sx, double sy) {
		// Each wheel notch moves 28 px; render clamps the target.
		targetScroll -= (float) sy * 28;
		return true;
	}

	@Override
	public void method_25419() {
		// Saves the config before returning to the parent screen.
		Cfg.sv();
		field_22787.method_1507(parent);
	}
}

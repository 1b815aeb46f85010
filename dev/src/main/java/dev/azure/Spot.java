/*
 * Follows Spotify playback on Windows through a PowerShell helper script whose tab-separated
 * output lines update the static fields. tick() records a heartbeat and keeps one daemon watcher
 * running control(), which starts the helper with start() while Spotify is found and stops it
 * after repeated misses or once ticks stop arriving. A reader thread passes each helper line to
 * line(), which updates track state, the level, or crops and shrinks the cover file into pixels
 * left in pend. upd() turns pend into a registered texture and eases lvl; now() extrapolates the
 * playback position from pos and stamp.
 */
package dev.azure;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class Spot {

	// state reported by a PowerShell helper over its output
	public static volatile boolean active;
	public static volatile boolean playing;
	public static volatile String song = "";
	public static volatile String art = "";
	public static volatile long pos;
	public static volatile long dur;
	public static volatile long stamp;
	// level reported by the helper (-1 = no data, use the beat)
	public static volatile float raw = -1f;
	/**
	 * Eased toward a target only by upd(); it is not volatile, unlike the fields the reader thread
	 * writes.
	 */
	public static float lvl;
	public static boolean test; // while set, the watcher does nothing

	static Thread thread;
	static volatile Process process;
	static boolean hooked;
	/**
	 * Holds only the latest baked cover; a newer one replaces an unread one.
	 */
	static volatile int[] pend; // cover art baked off-thread, texture upload happens in upd

	/**
	 * Side length in pixels of the square cover texture.
	 */
	public static final int CS = 128;
	public static class_2960 tex;
	static class_1043 coverTexture;
	/**
	 * Heartbeat from tick(); control() treats a gap of more than 15 seconds as idle.
	 */
	static volatile long seen;

	public static boolean on() { return active && !song.isEmpty(); }

	public static void tick() {
		seen = System.currentTimeMillis();
		// Keeps at most one watcher alive. On other systems, tick() only refreshes seen.
		if (thread != null && thread.isAlive()) return;
		if (!System.getProperty("os.name", "").toLowerCase().contains("win")) return;
		thread = new Thread(Spot::control, "azure-spotify");
		thread.setDaemon(true);
		thread.start();
	}

	// checks for a running Spotify.exe
	static boolean running() {
		// Looks first for a process command ending in spotify.exe and uses tasklist only when none
		// matches; any failure there counts as "not running".
		if (ProcessHandle.allProcesses()
			.anyMatch(proc -> proc.info().command().map(c -> c.toLowerCase().endsWith("spotify.exe")).orElse(false)))
			return true;
		try { // fall back to tasklist
			Process p = new ProcessBuilder("tasklist", "/FI", "IMAGENAME eq Spotify.exe", "/NH")
				.redirectErrorStream(true).start();
			String o = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
			return o.toLowerCase().contains("spotify.exe");
		} catch (Throwable e) { return false; }
	}

	static void control() {
		int miss = 0;
		while (true) {
			try {
				if (test) { Thread.sleep(2000); continue; }
				// idle once tick() hasn't been called for 15 seconds
				boolean idle = System.currentTimeMillis() - seen > 15000;
				boolean sp = !idle && running();
				if (sp) {
					miss = 0;
					// start the helper if it isn't running
					if (process == null || !process.isAlive()) start();
				} else if (++miss > 4 || idle) {
					if (process != null) {
						process.destroy();
						process = null;
						active = false;
						song = "";
						raw = -1f;
					}
				}
				Thread.sleep(idle ? 8000 : 4000);
			} catch (InterruptedException e) {
				// An interrupt is the only way out of the loop; any other error is ignored and the
				// loop goes on.
				return;
			} catch (Throwable e) {}
		}
	}

	/**
	 * Rewrites the bundled script into the config folder on each start and passes the cover path
	 * and this JVM's pid. On failure, process becomes null, so the next watcher round tries again.
	 */
	static void start() {
		try {
			Path dir = FabricLoader.getInstance().getConfigDir().resolve("azure");
			Files.createDirectories(dir);
			Path ps = dir.resolve("spot.ps1");
			try (InputStream in = Spot.class.getResourceAsStream("/assets/azure/spot.ps1")) {
				Files.write(ps, in.readAllBytes());
			}
			Path cov = dir.resolve("cover.bin");
			process = new ProcessBuilder("powershell", "-NoLogo", "-NoProfile", "-NonInteractive",
				"-WindowStyle", "Hidden", "-ExecutionPolicy", "Bypass", "-File", ps.toString(),
				"-cover", cov.toString(), "-ppid", String.valueOf(ProcessHandle.current().pid()))
				.redirectErrorStream(true).start();
			// The reader thread keeps this process even if the process field is later replaced or
			// cleared.
			Process p = process;
			// One hook, added on the first start, kills whichever helper is current at exit.
			if (!hooked) {
				hooked = true;
				Runtime.getRuntime().addShutdownHook(new Thread(() -> {
					try { Process q = process; if (q != null) q.destroyForcibly(); } catch (Throwable ignored) {}
				}));
			}
			Thread rd = new Thread(() -> {
				try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
					String ln;
					while ((ln = r.readLine()) != null) line(ln, cov);
				} catch (Throwable e) {}
				// When the helper's output ends, the track is marked inactive.
				active = false;
			}, "azure-spotify-rd");
			rd.setDaemon(true);
			rd.start();
		} catch (Throwable e) { process = null; }
	}

	static void line(String ln, Path cov) {
		String[] a = ln.split("\t", -1);
		if (a.length == 0) return;
		switch (a[0]) {
			case "I" -> {
				if (a.length >= 6) {
					// a[1] is "1" while playing; a[2] is the position, a[3] the duration, a[4] the
					// song and a[5] the art.
					boolean same = active && playing && a[1].equals("1") && a[4].equals(song);
					long est = now();
					long np = num(a[2]);
					// num() gives 0 for text it cannot parse, so only an explicitly negative
					// offset reaches this fallback.
					if (np < 0) np = a[4].equals(song) ? est : 0; // bad offset keeps our clock
					playing = a[1].equals("1");
					// For the same song still playing, a report within 150 ms of the estimate
					// keeps the estimate: est 61000 and np 61100 stay at 61000, while np 61200
					// moves to 61200.
					pos = same && Math.abs(np - est) < 150 ? est : np;
					dur = num(a[3]);
					stamp = System.currentTimeMillis();
					song = a[4];
					art = a[5];
					active = true;
				}
			}
			case "N" -> {
				active = false;
				song = "";
				art = "";
				playing = false;
			}
			case "L" -> {
				if (a.length >= 2) {
					// The comma is swapped first, so "0,42" parses as 0.42; a bad value sets -1,
					// which makes upd() fall back to the beat.
					try { raw = Float.parseFloat(a[1].replace(',', '.')); } catch (Exception e) { raw = -1f; }
				}
			}
			case "C" -> {
				try {
					BufferedImage im = ImageIO.read(cov.toFile());
					if (im == null) break;
					int w = im.getWidth(), h = im.getHeight();
					// bounds of the opaque, non-dark area in the top 86%, every other pixel
					int x0 = w, x1 = -1, y0 = h, y1 = -1;
					// Checks every second pixel and row above 86% of the height; a pixel counts
					// when its alpha is above 40 and its RGB sum is above 36.
					int lim = (int) (h * 0.86);
					for (int y = 0; y < lim; y += 2)
						for (int x = 0; x < w; x += 2) {
							int p = im.getRGB(x, y);
							int al = p >>> 24, sum = ((p >> 16) & 255) + ((p >> 8) & 255) + (p & 255);
							if (al > 40 && sum > 36) {
								if (x < x0) x0 = x; if (x > x1) x1 = x;
								if (y < y0) y0 = y; if (y > y1) y1 = y;
							}
						}
					if (x1 < 0) { x0 = 0; x1 = w - 1; y0 = 0; y1 = lim - 1; } // fallback
					// Centres a square on the box using the shorter side, trimmed by side/40 on
					// each edge. A box from 10 to 309 by 20 to 319 gives side 299, margin 7,
					// corner (17,27) and size up to 285, held within the image and never below 8.
					int side = Math.min(x1 - x0, y1 - y0), cx = (x0 + x1) / 2, cy = (y0 + y1) / 2;
					int mg = Math.max(1, side / 40);
					int ca = Math.max(0, cx - side / 2 + mg), cb = Math.max(0, cy - side / 2 + mg);
					int sq = Math.max(8, Math.min(Math.min(w - ca, h - cb), side - 2 * mg));
					BufferedImage crop = im.getSubimage(ca, cb, sq, sq);
					// halve step by step before the final resize to avoid shimmering
					int n = CS;
					BufferedImage cur = crop;
					// Halves while the half still reaches CS: 600 becomes 300, then 150, and stops
					// because 75 < 128; one bicubic step then gives 128.
					while (cur.getWidth() / 2 >= n) {
						BufferedImage nx = new BufferedImage(cur.getWidth() / 2, cur.getHeight() / 2, BufferedImage.TYPE_INT_ARGB);
						Graphics2D g1 = nx.createGraphics();
						g1.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						g1.drawImage(cur, 0, 0, nx.getWidth(), nx.getHeight(), null);
						g1.dispose(); cur = nx;
					}
					BufferedImage sm = new BufferedImage(n, n, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2 = sm.createGraphics();
					g2.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					g2.setRenderingHint(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_QUALITY);
					g2.drawImage(cur, 0, 0, n, n, null);
					g2.dispose();
					int[] px = new int[n * n];
					sm.getRGB(0, 0, n, n, px, 0, n);
					pend = px; // picked up by upd
				} catch (Throwable e) {}
			}
		}
	}

	static long num(String s) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return 0; } }

	/**
	 * Adds elapsed time only while playing. Position 30000 with stamp 2000 ms ago gives 32000,
	 * clamped to [0, dur] when dur is known.
	 */
	public static long now() {
		long p = pos + (playing ? System.currentTimeMillis() - stamp : 0);
		return dur > 0 ? Math.max(0, Math.min(dur, p)) : p;
	}

	// upload the baked cover, smooth the level
	public static void upd() {
		// Takes pend and clears it, so each baked cover is uploaded once.
		int[] px = pend;
		if (px != null) {
			pend = null;
			try {
				class_310 m = class_310.method_1551();
				class_1011 ni = new class_1011(CS, CS, false);
				for (int y = 0; y < CS; y++)
					for (int x = 0; x < CS; x++)
						ni.method_61941(x, y, px[y * CS + x] | 0xFF000000);
				// Each cover gets a fresh id; the old tex goes to method_4615 only after the new
				// texture is registered.
				class_2960 id = class_2960.method_60655("azure", "cover" + coverCounter++);
				class_1043 d = new class_1043(() -> "azure_cover", ni);
				m.method_1531().method_4616(id, d);
				if (tex != null) m.method_1531().method_4615(tex);
				tex = id;
				coverTexture = d;
			} catch (Throwable e) {}
		}
		// reported level when there is one, else a made-up beat
		float tg = raw >= 0 ? (playing ? Math.min(1f, raw * 1.5f) : 0f)
			: playing ? 0.5f + 0.3f * (float) Math.sin(System.currentTimeMillis() / 160.0) : 0f;
		// Rises 55% of the gap per call but falls only 16%: from 0 toward 0.6, the first step
		// reaches 0.33.
		lvl += (tg - lvl) * (tg > lvl ? 0.55f : 0.16f);
	}

	static int coverCounter;

	/**
	 * Whole seconds as minutes and a two-digit seconds part, so 125000 ms gives "2:05"; negative
	 * input gives "0:00".
	 */
	public static String tm(long ms) {
		long s = Math.max(0, ms / 1000);
		return s / 60 + ":" + String.format("%02d", s % 60);
	}
}

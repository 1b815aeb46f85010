package dev.lorlenor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3283;

/**
 * Browses and fetches the showcase resource packs listed in
 * {@code /assets/wysslib/packs.json}.
 */
@Environment(EnvType.CLIENT)
public final class Packs {
	/**
	 * One showcased pack: name, description, the file it is saved as, the url, and the size to
	 * show before the download says how big it is.
	 */
	@Environment(EnvType.CLIENT)
	public record P(String nm, String ds, String fl, String url, long sz) {}

	/**
	 * Read once at class load. A missing or malformed file yields an empty list, or just the
	 * entries parsed before the error.
	 */
	public static final List<P> ALL = load();

	/** Download progress: {read, total} per file while it is coming. */
	static final Map<String, long[]> prog = new ConcurrentHashMap<>();
	/** Downloads that failed. */
	static final Map<String, Boolean> bad = new ConcurrentHashMap<>();

	private Packs() {}

	private static List<P> load() {
		List<P> l = new ArrayList<>();
		try (InputStream in = Packs.class.getResourceAsStream("/assets/wysslib/packs.json")) {
			JsonArray a = new Gson().fromJson(new InputStreamReader(in), JsonArray.class);
			for (JsonElement e : a) {
				JsonObject o = e.getAsJsonObject();
				l.add(new P(o.get("nm").getAsString(), o.get("ds").getAsString(),
					o.get("fl").getAsString(), o.get("url").getAsString(),
					o.get("sz").getAsLong()));
			}
		} catch (Exception ignored) {
		}
		return l;
	}

	public static String mb(long b) {
		// Example: 1572864 bytes shows "1.5 MB". Anything under 2048 bytes shows "1 KB".
		return b >= 1048576 ? String.format("%.1f MB", b / 1_048_576.0) : Math.max(1, b / 1024) + " KB";
	}

	/** The resource packs folder. */
	static Path dir() {
		return class_310.method_1551().method_1479();
	}

	public static int pct(P p) {
		long[] g = prog.get(p.fl());
		// Shows 0 while the total is unknown and caps at 99, so 100 never shows. Completion shows
		// as a state change instead.
		return g != null && g[1] > 0 ? (int) Math.min(99, g[0] * 100 / g[1]) : 0;
	}

	/** Whether the last download of this pack failed. */
	public static boolean failed(P p) {
		return bad.containsKey(p.fl());
	}

	/** 0: not downloaded, 1: downloading, 2: downloaded, 3: downloaded and enabled. */
	public static int state(P p) {
		// Checked first, so a pack being fetched reads as downloading even if an older copy is on
		// disk.
		if (prog.containsKey(p.fl())) return 1;
		if (!Files.exists(dir().resolve(p.fl()))) return 0;
		// The "file/" prefix forms the same id that use() adds and removes.
		return class_310.method_1551().method_1520().method_29210()
			.contains("file/" + p.fl()) ? 3 : 2;
	}

	/**
	 * Fetches a pack into the packs folder on a background thread: follows redirects, writes the
	 * bytes to a temporary file, and moves it into place only when the transfer finished.
	 */
	public static void get(P p) {
		// A second call for a file already being fetched does nothing.
		if (prog.containsKey(p.fl())) return;
		prog.put(p.fl(), new long[] {0, p.sz()});
		bad.remove(p.fl());
		Thread t = new Thread(() -> {
			Path tmp = null;
			try {
				HttpClient c = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS).build();
				// The system property mods.web, when set, holds a base url that takes the place of the
				// url's scheme and host (the stand-in web).
				String w = System.getProperty("mods.web");
				HttpResponse<InputStream> r = c.send(
					HttpRequest.newBuilder(URI.create(w == null ? p.url() : w + p.url().replaceFirst("^https?://[^/]+", ""))).header("User-Agent", "wysslib").build(),
					HttpResponse.BodyHandlers.ofInputStream());
				if (r.statusCode() != 200) throw new RuntimeException("bad status");
				// Falls back to the listed size when the server sends no length.
				long len = r.headers().firstValueAsLong("content-length").orElse(p.sz());
				// Same array pct() reads, so progress shows while the bytes arrive.
				long[] g = prog.get(p.fl());
				g[1] = len;
				// The temp file sits in the packs folder, so the final move stays on one file
				// system, and an unfinished file keeps a .part name.
				tmp = Files.createTempFile(dir(), "wysslib", ".part");
				try (InputStream in = r.body(); OutputStream out = Files.newOutputStream(tmp)) {
					byte[] b = new byte[1 << 16];
					int n;
					// read() returns -1 at the end of the stream.
					while ((n = in.read(b)) > 0) {
						out.write(b, 0, n);
						g[0] += n;
					}
				}
				Files.move(tmp, dir().resolve(p.fl()), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception ex) {
				bad.put(p.fl(), true);
				try {
					if (tmp != null) Files.deleteIfExists(tmp);
				} catch (Exception ignored) {
				}
			}
			// Runs after success or failure, so state() falls back to checking the folder.
			prog.remove(p.fl());
		}, "wysslib download");
		// Daemon, so an unfinished download does not keep the JVM alive on exit.
		t.setDaemon(true);
		t.start();
	}

	/** Turns the pack on or off and saves the choice to the options. */
	public static void use(P p, boolean on) {
		class_310 m = class_310.method_1551();
		class_3283 r = m.method_1520();
		r.method_14445();
		String id = "file/" + p.fl();
		List<String> l = new ArrayList<>(r.method_29210());
		// Removed first, so enabling twice adds no duplicate, and enabling moves the pack to the
		// end of the list.
		l.remove(id);
		if (on) l.add(id);
		r.method_14447(l);
		m.field_1690.method_49598(r);
	}
}

/*
 * Downloads sky archives and one thumbnail bundle from baseUrl into config/azure/skies and reuses
 * any file already on disk. ld starts a single background sync that opens thumbs.zip and reads its
 * index.json into idx, and st tracks that fetch. thumb and sky serve images and archive paths by
 * index, returning null on any failure.
 */
package dev.azure;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipFile;

import net.minecraft.class_310;

public class SkyLibrary {
	static final String baseUrl = Api.web("https://downloads.example/skies/");

	/**
	 * Replaced as a whole once index.json parses, and volatile so other threads see the new list;
	 * it stays empty until then, so nm falls back.
	 */
	public static volatile List<String> idx = List.of();
	static ZipFile thumbZip;
	// 0 not started, 1 fetching, 2 done, 3 failed
	public static volatile int st;

	static Path dir() { return class_310.method_1551().field_1697.toPath().resolve("config/azure/skies"); }

	static Path download(String nm) throws Exception {
		// sky archives are stored and requested as version 2
		boolean sk = nm.startsWith("sky-");
		// A file under the plain name is ignored: "sky-5.zip" is cached as "v2-sky-5.zip" and
		// requested with "?v=2".
		Path p = dir().resolve(sk ? "v2-" + nm : nm);
		if (Files.exists(p)) return p;

		Files.createDirectories(p.getParent());
		var hc = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS).build();
		HttpResponse<InputStream> r = hc.send(
			HttpRequest.newBuilder(URI.create(baseUrl + nm + (sk ? "?v=2" : ""))).build(),
			HttpResponse.BodyHandlers.ofInputStream());
		if (r.statusCode() != 200) {
			r.body().close();
			throw new Exception("http " + r.statusCode());
		}

		// The body goes to a ".part" sibling and is moved only after copying, so an interrupted
		// download never leaves a file at p that the exists check would return.
		Path tp = p.resolveSibling(nm + ".part");
		try (InputStream in = r.body()) {
			Files.copy(in, tp, StandardCopyOption.REPLACE_EXISTING);
		}
		Files.move(tp, p, StandardCopyOption.REPLACE_EXISTING);
		return p;
	}

	public static void ld() {
		if (st != 0) return;
		st = 1;
		Thread t = new Thread(SkyLibrary::sync, "azure-skies");
		t.setDaemon(true);
		t.start();
	}

	static synchronized void sync() {
		if (thumbZip != null) return;
		try {
			ZipFile z = new ZipFile(download("thumbs.zip").toFile());
			// On a bad index the zip is closed and thumbZip stays null, so a later thumb call
			// tries again.
			try (InputStream in = z.getInputStream(z.getEntry("index.json"))) {
				idx = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), List.class);
			} catch (Throwable e) {
				z.close();
				throw e;
			}
			thumbZip = z;
			st = 2;
		} catch (Throwable e) {
			st = 3; // network down etc.
		}
	}

	public static String nm(int i) {
		return i >= 0 && i < idx.size() ? idx.get(i) : "Sky " + i;
	}

	public static byte[] thumb(int i) {
		if (thumbZip == null) sync();
		if (thumbZip == null) return null;
		try {
			var e = thumbZip.getEntry(i + ".png");
			if (e == null) return null;
			try (InputStream in = thumbZip.getInputStream(e)) { return in.readAllBytes(); }
		} catch (Throwable e) { return null; }
	}

	public static Path sky(int i) {
		try { return download("sky-" + i + ".zip"); } catch (Throwable e) { return null; }
	}
}

/*
 * Downloads a style zip once into the game folder's config/azure directory, parses its index.json
 * into idx and keeps the zip open for entry reads. ld starts sync on a daemon thread only from
 * state 0. get calls sync directly while no zip is open. of filters names from idx. get reads
 * entry category/name/path and returns null on any failure.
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
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.class_310;

public class StylesLibrary {

	static final String zipName = "styles-lib-6.zip";
	static final String URL = Api.web("https://mods.example/" + zipName);

	public static volatile Map<String, List<String>> idx = Map.of();
	static ZipFile zipFile;
	public static volatile int st; // 0 idle 1 loading 2 ready 3 error

	static Path zipPath() {
		return class_310.method_1551().field_1697.toPath().resolve("config/azure/" + zipName);
	}

	public static void ld() {
		if (st != 0) return;
		st = 1;
		Thread th = new Thread(StylesLibrary::sync, "azure-styles-lib");
		th.setDaemon(true);
		th.start();
	}

	static synchronized void sync() {
		// After a failure zipFile stays null, so a later get reruns the whole sync and st goes
		// from 3 back to 1.
		if (zipFile != null) return;

		st = 1;
		try {
			Path p = zipPath();
			if (!Files.exists(p)) {
				Files.createDirectories(p.getParent());
				HttpClient hc = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.ALWAYS).build();
				HttpResponse<InputStream> r = hc.send(HttpRequest.newBuilder(URI.create(URL)).build(),
						HttpResponse.BodyHandlers.ofInputStream());
				if (r.statusCode() != 200) {
					r.body().close();
					throw new Exception("http " + r.statusCode());
				}
				// The download goes to a .part sibling and is then moved, so an interrupted copy
				// never leaves a partial file at p, which only an existence check guards.
				Path tp = p.resolveSibling(zipName + ".part");
				try (InputStream in = r.body()) {
					Files.copy(in, tp, StandardCopyOption.REPLACE_EXISTING);
				}
				Files.move(tp, p, StandardCopyOption.REPLACE_EXISTING);
				for (int i = 1; i < 6; i++) Files.deleteIfExists(p.resolveSibling("styles-lib-" + i + ".zip"));
			}
			// A missing index.json gives a null entry, so getInputStream throws and the catch
			// closes the zip.
			ZipFile zz = new ZipFile(p.toFile());
			try (InputStream in = zz.getInputStream(zz.getEntry("index.json"))) {
				idx = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
			} catch (Throwable e) {
				zz.close();
				throw e;
			}
			zipFile = zz;
			st = 2;
		} catch (Throwable e) {
			st = 3;
		}
	}

	public static List<String> of(String c) {
		return idx.getOrDefault(c, List.of()).stream().filter(n -> !n.startsWith("azure_styles")).toList();
	}

	public static byte[] get(String c, String n, String path) {
		if (zipFile == null) sync();
		if (zipFile == null) return null;

		try {
			ZipEntry e = zipFile.getEntry(c + "/" + n + "/" + path);
			if (e == null) return null;
			try (InputStream in = zipFile.getInputStream(e)) {
				return in.readAllBytes();
			}
		} catch (Throwable e) {
			return null;
		}
	}

}

/*
 * Tracks whether the current account holds a licence. chk posts the account name, a fresh session
 * id and a hardware string to the licence endpoint on a daemon thread, then sets st and msg from
 * the reply; tick calls it on a timer. An accepted reply is also cached in a file as an expiry
 * time plus a hash tied to the account and hardware, so ok() can still pass while the status is
 * unknown or the server is off. link sends a one-time code the same way and reports the outcome in
 * lk.
 */
package dev.azure;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_320;

public class Lic {

	public static volatile int st; // 0 idk 1 ok 2 no lic 3 wrong pc 4 server off
	public static volatile String msg = "";
	/**
	 * Set while a check runs, so tick does not start a second one.
	 */
	static volatile boolean busy;

	/**
	 * Start time of the last check; 0 means none yet, so the first tick checks at once.
	 */
	static long last;

	static Path licenseFile() {
		return FabricLoader.getInstance().getConfigDir().resolve("azure").resolve("lic.dat");
	}

	static String sha256Hex(String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			// Two lowercase hex digits per byte, 64 characters in all; any exception returns an
			// empty string.
			for (byte x : d) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Throwable e) {
			return "";
		}
	}

	static String currentUser() {
		class_320 u = class_310.method_1551().method_1548();
		return u == null ? "" : String.valueOf(u.method_44717());
	}

	/**
	 * Binds the cached expiry to the account id and hardware string, so a file copied to another
	 * account or machine fails to match.
	 */
	static String signature(String id, long t) {
		return sha256Hex("azr-lic:" + id + ":" + Zk.hw() + ":" + t);
	}

	/**
	 * -1 means the file has not been read yet; after that, 0 means no valid cache.
	 */
	static long cachedUntil = -1;

	static boolean cached() {
		if (cachedUntil == -1) {
			cachedUntil = 0;
			try {
				String[] p = Files.readString(licenseFile()).trim().split(":");
				long t = Long.parseLong(p[0]);
				// A missing file, a bad number or a mismatched hash leaves the value at 0.
				if (p.length == 2 && p[1].equals(signature(currentUser(), t))) cachedUntil = t;
			} catch (Throwable e) {
			}
		}
		return cachedUntil > System.currentTimeMillis();
	}

	static void keep() {
		// Valid for 259,200,000 ms, which is three days.
		long t = System.currentTimeMillis() + 259200000L;
		cachedUntil = t;
		try {
			Files.createDirectories(licenseFile().getParent());
			Files.writeString(licenseFile(), t + ":" + signature(currentUser(), t));
		} catch (Throwable e) {
		}
	}

	static void drop() {
		cachedUntil = 0;
		try {
			Files.deleteIfExists(licenseFile());
		} catch (Throwable e) {
		}
	}

	public static boolean ok() {
		// An explicit denial (2 or 3) overrides any cache; unknown (0) and server off (4) fall
		// back to the cache.
		return st == 1 || (st != 2 && st != 3 && cached());
	}

	public static void tick() {
		if (Tier.lite() || busy || Api.base.isEmpty()) return;
		long n = System.currentTimeMillis();
		// Rechecks every 30 minutes while licensed and every minute otherwise.
		if (last != 0 && n - last < (st == 1 ? 1800000L : 60000L)) return;
		last = n;
		chk();
	}

	static String join() throws Exception {
		class_310 m = class_310.method_1551();
		class_320 u = m.method_1548();
		String sid = UUID.randomUUID().toString().replace("-", "");
		// Registers a random server id for this account with the session service and returns it,
		// so the same id can be posted with the request.
		m.method_73361().comp_837().joinServer(u.method_44717(), u.method_1674(), sid);
		return sid;
	}

	public static void chk() {
		busy = true;
		Thread t = new Thread(() -> {
			try {
				class_320 u = class_310.method_1551().method_1548();
				String sid = join();
				JsonObject o = JsonParser.parseString(Api.post("/lic",
						"{\"name\":" + Api.q(u.method_1676())
								+ ",\"sid\":" + Api.q(sid)
								+ ",\"hw\":" + Api.q(Zk.hw()) + "}"))
						.getAsJsonObject();
				String r = o.has("r") ? o.get("r").getAsString() : "";
				if (r.equals("ok")) {
					st = 1;
					msg = "";
					keep();
				} else if (r.equals("hw")) {
					st = 3;
					msg = "this licence is locked to another pc, ask in the discord to move it";
					drop();
				} else {
					st = 2;
					msg = "no Reborn licence on this account, get one on mods.example";
					drop();
				}
			} catch (Throwable e) {
				// A failure keeps any earlier result; only an unknown status becomes server off.
				if (st == 0) st = 4;
			} finally {
				busy = false;
			}
		}, "azure-lic");
		t.setDaemon(true);
		t.start();
	}

	public static volatile String lk = "";

	public static void link(String code) {
		// Shows a pending marker until the thread writes the outcome.
		lk = "...";
		Thread t = new Thread(() -> {
			try {
				class_320 u = class_310.method_1551().method_1548();
				String sid = join();
				JsonObject o = JsonParser.parseString(Api.post("/lk_ok",
						"{\"name\":" + Api.q(u.method_1676())
								+ ",\"sid\":" + Api.q(sid)
								+ ",\"code\":" + Api.q(code.trim().toUpperCase()) + "}"))
						.getAsJsonObject();
				// Any reply that has an ok key counts as success.
				lk = o.has("ok") ? "linked, go back to the website" : "wrong or expired code";
			} catch (Throwable e) {
				lk = "wrong or expired code";
			}
		}, "azure-link");
		t.setDaemon(true);
		t.start();
	}

}

/*
 * Every request goes through serve, which asks answer for a status and body under the class lock
 * that also guards the public setup methods, then writes the body back as JSON text or raw bytes.
 * answer tries exact paths first, then the player, session, texture and head prefixes, and last
 * the files map, giving 404 when nothing matches. Names are stored lower-cased, so lookups ignore
 * case. Any runtime exception while answering becomes a 400.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The stand-in web: one HTTP server on 127.0.0.1 that answers for the services the mods reach
 * (Azure's API and download site, player heads, Mojang's profile, skin, cape and session
 * services, the resource pack downloads). The game starts it once per process and puts its
 * address in the system property {@code mods.web}; the mods' URLs put that address in place of
 * their host. It keeps what is posted to it and serves what it holds; what the services' other
 * users would have put there (a link code, a release, a review, a friend request...) is given to
 * it through the methods below. Its licence endpoint refuses every account.
 */
public final class Web {
	/** One Minecraft account Mojang knows: its profile, skin and capes; a token if it signs in here. */
	private static final class Account {
		final String name;
		final UUID id;
		String token;
		byte[] skin;
		boolean slim;
		final List<Cape> capes = new ArrayList<>();
		Cape worn;

		Account(String name, UUID id) {
			this.name = name;
			this.id = id;
		}
	}

	private record Cape(String id, String alias, byte[] png) {}

	private record Review(String name, int stars, String text, String date, long time) {}

	private record Release(String tag, String name, String notes, String sha256, String date, boolean pre) {}

	private static HttpServer server;
	private static String base;
	private static final Map<String, byte[]> files = new HashMap<>();
	private static final Map<String, Account> accounts = new HashMap<>();
	private static final Map<String, String> joins = new HashMap<>();
	private static final Set<String> codes = new HashSet<>();
	private static final List<Review> reviews = new ArrayList<>();
	private static final List<Review> pending = new ArrayList<>();
	private static final List<Release> releases = new ArrayList<>();
	private static final List<JsonObject> news = new ArrayList<>();
	private static final List<JsonObject> partners = new ArrayList<>();
	private static final Map<String, String> tokens = new HashMap<>();
	private static final Set<String> azure = new HashSet<>();
	private static final Set<List<String>> requests = new LinkedHashSet<>();
	private static final Set<Set<String>> friends = new LinkedHashSet<>();
	private static final Map<String, String[]> online = new HashMap<>();

	private Web() {}

	/** Starts the server, once per process, and sets {@code mods.web} to its address; returns it. */
	public static synchronized String start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException("cannot start the stand-in web", e);
			}
			server.createContext("/", Web::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin-web");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort();
			// The download site names the API's address.
			files.put("/dl/api.txt", base.getBytes(StandardCharsets.UTF_8));
		}
		System.setProperty("mods.web", base);
		return base;
	}

	/** A file the sites serve at this path (a pack, a library zip, a sky...). */
	public static synchronized void put(String path, byte[] body) {
		files.put(path, body);
	}

	/** A Minecraft player Mojang knows, with their skin. */
	public static synchronized void player(String name, byte[] skin, boolean slim) {
		// Mojang gives real accounts random version 4 UUIDs; this stub derives the id from the
		// name's bytes as a version 3 UUID, so a given name always gets the same id.
		Account a = account(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
		a.skin = skin;
		a.slim = slim;
	}

	/** This machine's account, which signs in with its token. */
	public static synchronized void account(String name, UUID id, String token) {
		account(name, id).token = token;
	}

	/** A cape this player owns. */
	public static synchronized void cape(String player, String alias, byte[] png) {
		accounts.get(player.toLowerCase()).capes.add(new Cape(UUID.nameUUIDFromBytes(alias.getBytes(StandardCharsets.UTF_8)).toString(), alias, png));
	}

	/** The player's skin now, or null. */
	public static synchronized byte[] skin(String player) {
		return accounts.get(player.toLowerCase()).skin;
	}

	/** The alias of the cape the player wears, or null. */
	public static synchronized String worn(String player) {
		Cape c = accounts.get(player.toLowerCase()).worn;
		return c == null ? null : c.alias();
	}

	/** A link code the website gave a user, to be typed in the game. */
	public static synchronized void code(String code) {
		codes.add(code.toUpperCase());
	}

	/** A review approved on the site. */
	public static synchronized void review(String name, int stars, String text) {
		reviews.add(new Review(name, stars, text, LocalDate.now().toString(), System.currentTimeMillis()));
	}

	/** The reviews posted and waiting for approval, as "name stars text". */
	public static synchronized List<String> pending() {
		List<String> l = new ArrayList<>();
		for (Review r : pending) l.add(r.name() + " " + r.stars() + " " + r.text());
		return l;
	}

	/** A news item on the site. */
	public static synchronized void news(String title, String body) {
		JsonObject o = new JsonObject();
		o.addProperty("id", news.size() + 1);
		o.addProperty("t", title);
		o.addProperty("b", body);
		o.addProperty("d", LocalDate.now().toString());
		news.add(o);
	}

	/** A partner server on the site's list. */
	public static synchronized void partner(String ip, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("ip", ip);
		o.addProperty("nm", name);
		partners.add(o);
	}

	/**
	 * A release published on the download site: its jar is served under its name, and the digest
	 * taken now is the one the release lists.
	 */
	public static synchronized void release(String tag, String notes, byte[] jar) {
		String name = "azure-mc1.21.11-" + tag + ".jar";
		files.put("/dl/" + name, jar);
		releases.add(new Release(tag, name, notes, sha256(jar), Instant.now().toString(), tag.contains("-")));
	}

	/** A friend request a player sent from their Azure. */
	public static synchronized void request(String from, String to) {
		azure.add(from.toLowerCase());
		requests.add(List.of(from.toLowerCase(), to.toLowerCase()));
	}

	/** Mojang's session server: the profile joins a server id, when the token is the account's. */
	public static synchronized void join(UUID profile, String token, String serverId) {
		for (Account a : accounts.values()) {
			if (a.id.equals(profile) && token != null && token.equals(a.token)) {
				joins.put(serverId, a.name.toLowerCase());
				return;
			}
		}
		throw new IllegalStateException("Invalid session");
	}

	private static Account account(String name, UUID id) {
		return accounts.computeIfAbsent(name.toLowerCase(), k -> new Account(name, id));
	}

	private static void serve(HttpExchange x) throws IOException {
		byte[] in = x.getRequestBody().readAllBytes();
		Object[] r;
		try {
			synchronized (Web.class) {
				r = answer(x.getRequestMethod(), x.getRequestURI().getPath(), x.getRequestURI().getRawQuery(),
					x.getRequestHeaders().getFirst("Authorization"), x.getRequestHeaders().getFirst("Content-Type"), in);
			}
		} catch (RuntimeException e) {
			r = new Object[] {400, "{\"error\":\"bad request\"}"};
		}
		byte[] body = r[1] instanceof byte[] b ? b : String.valueOf(r[1]).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", r[1] instanceof byte[] ? "application/octet-stream" : "application/json");
		x.sendResponseHeaders((int) r[0], body.length == 0 ? -1 : body.length);
		try (var out = x.getResponseBody()) {
			out.write(body);
		}
	}

	/** One request: {status, body (a String of JSON or bytes)}. */
	private static Object[] answer(String method, String path, String query, String auth, String type, byte[] in) {
		String text = new String(in, StandardCharsets.UTF_8);
		JsonObject q = method.equals("POST") && text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
		switch (path) {
			case "/reviews": {
				JsonArray a = new JsonArray();
				double sum = 0;
				for (Review v : reviews) {
					JsonObject o = new JsonObject();
					o.addProperty("n", v.name());
					o.addProperty("t", v.text());
					o.addProperty("d", v.date());
					o.addProperty("r", v.stars());
					a.add(o);
					sum += v.stars();
				}
				JsonObject o = new JsonObject();
				o.add("items", a);
				o.addProperty("avg", reviews.isEmpty() ? 0 : sum / reviews.size());
				o.addProperty("n", reviews.size());
				return ok(o);
			}
			case "/review": {
				String n = q.get("n").getAsString(), t = q.get("t").getAsString().trim();
				int stars = q.get("r").getAsInt();
				if (stars < 1 || stars > 5 || t.length() < 10 || t.length() > 400) return new Object[] {400, "{\"error\":\"bad review\"}"};
				// One review a day from each player.
				for (Review v : pending) if (v.name().equalsIgnoreCase(n) && System.currentTimeMillis() - v.time() < 86400000L) return new Object[] {429, "{\"error\":\"too many\"}"};
				pending.add(new Review(n, stars, t, LocalDate.now().toString(), System.currentTimeMillis()));
				return ok(new JsonObject());
			}
			case "/lic": {
				JsonObject o = new JsonObject();
				o.addProperty("r", "none");
				return ok(o);
			}
			case "/lk_ok": {
				JsonObject o = new JsonObject();
				if (joined(q) != null && codes.remove(q.get("code").getAsString().toUpperCase())) o.addProperty("ok", true);
				else o.addProperty("r", "bad");
				return ok(o);
			}
			case "/f_login": {
				String who = joined(q);
				if (who == null) return new Object[] {401, "{}"};
				String t = UUID.randomUUID().toString().replace("-", "");
				tokens.put(t, who);
				azure.add(who);
				JsonObject o = new JsonObject();
				o.addProperty("t", t);
				return ok(o);
			}
			case "/f_list", "/f_add", "/f_accept", "/f_decline", "/f_remove": {
				String me = tokens.get(q.get("t").getAsString());
				if (me == null) return new Object[] {401, "{}"};
				if (path.equals("/f_list")) return ok(lists(me));
				String n = q.get("n").getAsString().toLowerCase();
				JsonObject o = new JsonObject();
				o.addProperty("r", friend(path.substring(1), me, n));
				return ok(o);
			}
			case "/onl": {
				if (q.has("id")) online.put(q.get("id").getAsString(), new String[] {q.get("n").getAsString(), q.get("sv").getAsString(), String.valueOf(System.currentTimeMillis())});
				JsonArray u = new JsonArray();
				int n = 0;
				for (String[] v : online.values()) {
					if (System.currentTimeMillis() - Long.parseLong(v[2]) > 120000L) continue;
					n++;
					if (!v[0].isEmpty()) u.add(v[0]);
				}
				JsonObject o = new JsonObject();
				o.addProperty("n", n);
				o.add("users", u);
				return ok(o);
			}
			case "/partners":
				return ok(items(partners));
			case "/news":
				return ok(items(news));
			case "/dl/releases.json": {
				JsonArray a = new JsonArray();
				for (Release v : releases) {
					JsonObject as = new JsonObject();
					as.addProperty("name", v.name());
					// Each release lists exactly one asset, its jar, and is never a draft; it
					// counts as a prerelease when its tag holds a hyphen, as release decides.
					as.addProperty("browser_download_url", "https://downloads.example/dl/" + v.name());
					as.addProperty("digest", "sha256:" + v.sha256());
					JsonArray assets = new JsonArray();
					assets.add(as);
					JsonObject o = new JsonObject();
					o.addProperty("tag_name", v.tag());
					o.addProperty("name", "Azure " + v.tag());
					o.addProperty("body", v.notes());
					o.addProperty("draft", false);
					o.addProperty("prerelease", v.pre());
					o.addProperty("published_at", v.date());
					o.add("assets", assets);
					a.add(o);
				}
				return ok(a);
			}
			case "/dl/m/latest.json": {
				if (releases.isEmpty()) return new Object[] {404, "{}"};
				Release v = releases.get(releases.size() - 1);
				JsonObject r = new JsonObject();
				r.addProperty("name", v.name());
				r.addProperty("url", "https://downloads.example/dl/" + v.name());
				r.addProperty("sha256", v.sha256());
				JsonObject mc = new JsonObject();
				mc.add("1.21.11", r);
				JsonObject o = new JsonObject();
				o.add("mc", mc);
				return ok(o);
			}
			case "/minecraft/profile":
				return signedIn(auth) == null ? new Object[] {401, "{}"} : ok(profile(signedIn(auth)));
			case "/minecraft/profile/skins": {
				Account a = signedIn(auth);
				if (a == null) return new Object[] {401, "{}"};
				Map<String, byte[]> parts = multipart(type, in);
				if (!parts.containsKey("file")) return new Object[] {400, "{}"};
				a.skin = parts.get("file");
				a.slim = "slim".equals(new String(parts.getOrDefault("variant", new byte[0]), StandardCharsets.UTF_8));
				return ok(profile(a));
			}
			case "/minecraft/profile/capes/active": {
				Account a = signedIn(auth);
				if (a == null) return new Object[] {401, "{}"};
				if (method.equals("DELETE")) a.worn = null;
				else {
					String id = JsonParser.parseString(text).getAsJsonObject().get("capeId").getAsString();
					Cape c = null;
					for (Cape k : a.capes) if (k.id().equals(id)) c = k;
					if (c == null) return new Object[] {404, "{}"};
					a.worn = c;
				}
				return ok(profile(a));
			}
			default:
				break;
		}
		if (path.startsWith("/users/profiles/minecraft/")) {
			Account a = accounts.get(path.substring(26).toLowerCase());
			if (a == null) return new Object[] {404, "{}"};
			JsonObject o = new JsonObject();
			o.addProperty("id", a.id.toString().replace("-", ""));
			o.addProperty("name", a.name);
			return ok(o);
		}
		if (path.startsWith("/session/minecraft/profile/")) {
			String id = path.substring(27);
			for (Account a : accounts.values()) {
				if (!a.id.toString().replace("-", "").equals(id)) continue;
				JsonObject tex = new JsonObject();
				if (a.skin != null) tex.add("SKIN", texture(a.skin, a.slim));
				if (a.worn != null) tex.add("CAPE", texture(a.worn.png(), false));
				JsonObject v = new JsonObject();
				v.addProperty("profileId", id);
				v.addProperty("profileName", a.name);
				v.add("textures", tex);
				JsonObject p = new JsonObject();
				p.addProperty("name", "textures");
				// Unlike Mojang's session server, the textures value has no timestamp and no
				// signature is ever added, because the query string that would ask for one is
				// ignored here.
				p.addProperty("value", Base64.getEncoder().encodeToString(v.toString().getBytes(StandardCharsets.UTF_8)));
				JsonArray ps = new JsonArray();
				ps.add(p);
				JsonObject o = new JsonObject();
				o.addProperty("id", id);
				o.addProperty("name", a.name);
				o.add("properties", ps);
				return ok(o);
			}
			return new Object[] {204, ""};
		}
		if (path.startsWith("/texture/")) {
			for (Account a : accounts.values()) {
				if (a.skin != null && sha256(a.skin).equals(path.substring(9))) return new Object[] {200, a.skin};
				for (Cape c : a.capes) if (sha256(c.png()).equals(path.substring(9))) return new Object[] {200, c.png()};
			}
			return new Object[] {404, "{}"};
		}
		if (path.startsWith("/helm/")) {
			// A player's head: the face of their skin with its hat layer, scaled up.
			String[] p = path.split("/");
			Account a = accounts.get(URLDecoder.decode(p[2], StandardCharsets.UTF_8).toLowerCase());
			if (a == null || a.skin == null) return new Object[] {404, "{}"};
			return new Object[] {200, head(a.skin, Integer.parseInt(p[3].replace(".png", "")))};
		}
		byte[] f = files.get(path);
		return f == null ? new Object[] {404, "{}"} : new Object[] {200, f};
	}

	private static Object[] ok(Object json) {
		return new Object[] {200, json.toString()};
	}

	private static JsonObject items(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) a.add(o);
		JsonObject o = new JsonObject();
		o.add("items", a);
		return o;
	}

	/** The account that joined the server id given in the body under the name given, or null. */
	private static String joined(JsonObject q) {
		String who = joins.remove(q.get("sid").getAsString());
		return who != null && who.equalsIgnoreCase(q.get("name").getAsString()) ? who : null;
	}

	private static Account signedIn(String auth) {
		if (auth == null || !auth.startsWith("Bearer ")) return null;
		// The bearer text must equal an account's stored token exactly; unlike Mojang's access
		// tokens, these never expire.
		for (Account a : accounts.values()) if (auth.substring(7).equals(a.token)) return a;
		return null;
	}

	/** A friends action of me on player n; the site's answer. */
	private static String friend(String action, String me, String n) {
		switch (action) {
			case "f_add":
				if (!accounts.containsKey(n)) return "nouser";
				if (friends.contains(Set.of(me, n))) return "friends";
				if (requests.remove(List.of(n, me))) {
					friends.add(Set.of(me, n));
					return "friends";
				}
				requests.add(List.of(me, n));
				return "sent";
			case "f_accept":
				if (!requests.remove(List.of(n, me))) return "none";
				friends.add(Set.of(me, n));
				return "friends";
			case "f_decline":
				return requests.remove(List.of(n, me)) | requests.remove(List.of(me, n)) ? "ok" : "none";
			default:
				return friends.remove(Set.of(me, n)) ? "ok" : "none";
		}
	}

	private static JsonObject lists(String me) {
		JsonArray fr = new JsonArray(), in = new JsonArray(), out = new JsonArray(), noaz = new JsonArray();
		for (Set<String> f : friends) {
			if (!f.contains(me)) continue;
			String n = f.stream().filter(s -> !s.equals(me)).findFirst().orElseThrow();
			JsonObject o = new JsonObject();
			o.addProperty("n", name(n));
			String[] seen = null;
			for (String[] v : online.values()) if (v[0].equalsIgnoreCase(n)) seen = v;
			boolean on = seen != null && System.currentTimeMillis() - Long.parseLong(seen[2]) < 120000L;
			o.addProperty("on", on);
			o.addProperty("sv", on ? seen[1] : "");
			o.addProperty("seen", seen == null ? 0 : Long.parseLong(seen[2]));
			fr.add(o);
		}
		for (List<String> r : requests) {
			if (r.get(1).equals(me)) in.add(name(r.get(0)));
			if (r.get(0).equals(me)) {
				out.add(name(r.get(1)));
				if (!azure.contains(r.get(1))) noaz.add(name(r.get(1)));
			}
		}
		JsonObject o = new JsonObject();
		o.add("fr", fr);
		o.add("in", in);
		o.add("out", out);
		o.add("noaz", noaz);
		return o;
	}

	/** A player's name as Mojang writes it. */
	private static String name(String lower) {
		Account a = accounts.get(lower);
		return a == null ? lower : a.name;
	}

	private static JsonObject profile(Account a) {
		JsonArray skins = new JsonArray(), capes = new JsonArray();
		if (a.skin != null) {
			JsonObject s = new JsonObject();
			s.addProperty("id", UUID.nameUUIDFromBytes(a.skin).toString());
			s.addProperty("state", "ACTIVE");
			s.addProperty("url", "http://textures.minecraft.net/texture/" + sha256(a.skin));
			s.addProperty("variant", a.slim ? "SLIM" : "CLASSIC");
			skins.add(s);
		}
		for (Cape c : a.capes) {
			JsonObject o = new JsonObject();
			o.addProperty("id", c.id());
			o.addProperty("state", c == a.worn ? "ACTIVE" : "INACTIVE");
			o.addProperty("url", "http://textures.minecraft.net/texture/" + sha256(c.png()));
			o.addProperty("alias", c.alias());
			capes.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id.toString().replace("-", ""));
		o.addProperty("name", a.name);
		o.add("skins", skins);
		o.add("capes", capes);
		return o;
	}

	private static JsonObject texture(byte[] png, boolean slim) {
		JsonObject o = new JsonObject();
		o.addProperty("url", "http://textures.minecraft.net/texture/" + sha256(png));
		if (slim) {
			JsonObject m = new JsonObject();
			m.addProperty("model", "slim");
			o.add("metadata", m);
		}
		return o;
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> multipart(String type, byte[] in) {
		Map<String, byte[]> parts = new HashMap<>();
		byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
		int at = find(in, sep, 0);
		while (at >= 0) {
			int head = at + sep.length + 2;
			int end = find(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			int next = find(in, sep, head);
			if (end < 0 || next < 0) break;
			String h = new String(in, head, end - head, StandardCharsets.ISO_8859_1);
			int n = h.indexOf("name=\"") + 6;
			byte[] body = new byte[next - 2 - (end + 4)];
			System.arraycopy(in, end + 4, body, 0, body.length);
			parts.put(h.substring(n, h.indexOf('"', n)), body);
			at = next;
		}
		return parts;
	}

	private static int find(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] head(byte[] skin, int size) {
		try {
			BufferedImage s = ImageIO.read(new ByteArrayInputStream(skin));
			BufferedImage out = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					int u = x * 8 / size, v = y * 8 / size, hat = s.getRGB(40 + u, 8 + v);
					out.setRGB(x, y, hat >>> 24 != 0 ? hat : s.getRGB(8 + u, 8 + v));
				}
			}
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(out, "png", o);
			return o.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sha256(byte[] b) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

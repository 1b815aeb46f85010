package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for Minecraft's MultiplayerServerListPinger: asks a server its status with the Server
 * List Ping protocol (handshake, status request, ping) over a plain socket, and fills the entry
 * with the answer. The call blocks until the server answered or failed.
 */
public class class_644 {
	private final List<Socket> open = new ArrayList<>();

	public void method_3003(class_642 entry, Runnable saver, Runnable pingCallback, class_12239 transport) throws UnknownHostException, IOException {
		class_639 a = class_639.method_2950(entry.field_3761);
		// Only the host is resolved; Minecraft also looks up the server's SRV record to find its
		// real address and port.
		InetAddress ip = InetAddress.getByName(a.method_2952());
		Socket s = new Socket();
		synchronized (open) {
			open.add(s);
		}
		try (s) {
			// A refused or timed-out connection throws from here; Minecraft instead shows the
			// entry as unable to connect.
			s.connect(new InetSocketAddress(ip, a.method_2954()), 5000);
			s.setSoTimeout(5000);
			OutputStream out = s.getOutputStream();
			DataInputStream in = new DataInputStream(s.getInputStream());
			ByteArrayOutputStream hs = new ByteArrayOutputStream();
			varInt(hs, 0);
			varInt(hs, class_155.method_16673().comp_4027());
			string(hs, a.method_2952());
			hs.write(a.method_2954() >> 8);
			hs.write(a.method_2954() & 255);
			varInt(hs, 1);
			packet(out, hs.toByteArray());
			packet(out, new byte[] {0});
			readVarInt(in);
			if (readVarInt(in) != 0) throw new IOException("bad status answer");
			byte[] js = new byte[readVarInt(in)];
			in.readFully(js);
			ByteArrayOutputStream pg = new ByteArrayOutputStream();
			varInt(pg, 1);
			long t0 = System.currentTimeMillis();
			for (int i = 7; i >= 0; i--) pg.write((int) (t0 >> (i * 8)));
			packet(out, pg.toByteArray());
			readVarInt(in);
			readVarInt(in);
			in.readLong();
			entry.field_3758 = System.currentTimeMillis() - t0;
			fill(entry, JsonParser.parseString(new String(js, StandardCharsets.UTF_8)).getAsJsonObject(), saver);
		} finally {
			synchronized (open) {
				open.remove(s);
			}
		}
		pingCallback.run();
	}

	private static void fill(class_642 e, JsonObject o, Runnable saver) {
		// Only the plain text is kept; Minecraft keeps the description's colors and styles.
		e.field_3757 = class_2561.method_43470(o.has("description") ? text(o.get("description")) : "");
		if (o.has("version")) {
			JsonObject v = o.getAsJsonObject("version");
			e.field_3760 = class_2561.method_43470(v.get("name").getAsString());
			e.field_3756 = v.get("protocol").getAsInt();
		}
		if (o.has("players")) {
			JsonObject p = o.getAsJsonObject("players");
			// The player sample is ignored, so no names are listed, unlike Minecraft.
			e.field_41861 = new class_2926.class_2927(p.get("max").getAsInt(), p.get("online").getAsInt(), List.of());
			e.field_3753 = class_2561.method_43470(e.field_41861.comp_1280() + "/" + e.field_41861.comp_1279());
		} else {
			e.field_41861 = null;
			e.field_3753 = class_2561.method_43471("multiplayer.status.unknown");
		}
		byte[] icon = null;
		if (o.has("favicon")) {
			String f = o.get("favicon").getAsString();
			// Unlike Minecraft, the icon is not checked to be a 64x64 PNG.
			if (f.startsWith("data:image/png;base64,")) icon = Base64.getDecoder().decode(f.substring(22).replace("\n", ""));
		}
		if (!java.util.Arrays.equals(icon, e.method_49306())) {
			e.method_49305(icon);
			saver.run();
		}
	}

	/** A chat component's plain text: a string, or text plus its extra parts. */
	private static String text(JsonElement j) {
		if (j.isJsonPrimitive()) return j.getAsString();
		if (j.isJsonArray()) {
			StringBuilder b = new StringBuilder();
			for (JsonElement x : j.getAsJsonArray()) b.append(text(x));
			return b.toString();
		}
		JsonObject o = j.getAsJsonObject();
		StringBuilder b = new StringBuilder(o.has("text") ? o.get("text").getAsString() : "");
		if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) b.append(text(x));
		return b.toString();
	}

	private static void packet(OutputStream out, byte[] body) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		varInt(b, body.length);
		b.write(body);
		out.write(b.toByteArray());
		out.flush();
	}

	private static void varInt(ByteArrayOutputStream b, int v) {
		while ((v & ~0x7F) != 0) {
			b.write((v & 0x7F) | 0x80);
			v >>>= 7;
		}
		b.write(v);
	}

	private static void string(ByteArrayOutputStream b, String s) throws IOException {
		byte[] d = s.getBytes(StandardCharsets.UTF_8);
		varInt(b, d.length);
		b.write(d);
	}

	private static int readVarInt(InputStream in) throws IOException {
		int v = 0;
		for (int i = 0; i < 5; i++) {
			int k = in.read();
			if (k < 0) throw new IOException("connection closed");
			v |= (k & 0x7F) << (7 * i);
			if ((k & 0x80) == 0) return v;
		}
		throw new IOException("VarInt too long");
	}

	/** Drops the sockets that are closed already. */
	public void method_3000() {
		synchronized (open) {
			open.removeIf(Socket::isClosed);
		}
	}

	/** Closes every connection still open. */
	public void method_3004() {
		synchronized (open) {
			for (Socket s : open) {
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
			open.clear();
		}
	}
}

package dev.azure;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.class_310;

/**
 * Discord Rich Presence with no dependencies: talks raw IPC over Discord's named pipe.
 * Runs only while enabled in the config.
 */
public class Rpc {
    static volatile String det = "In the menus", stt = "Azure Client";

    static volatile boolean want;
    static Thread thread;
    /**
     * Seconds since the epoch, taken once when the class loads, so the elapsed timer counts from
     * then and not from each reconnect.
     */
    static long startTime = System.currentTimeMillis() / 1000L;
    public static volatile String status = "Off";

    /** Quote a string for JSON, escaping backslashes and quotes. */
    static String quote(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    static int tickCount;
    static String lastRsp = "";

    /** Acts on every 20th call, or whenever the IPC thread is not running. */
    public static void tick(class_310 m) {
        // Acts on calls 0, 20, 40 and so on, and on every call while the IPC thread is missing or
        // dead.
        if (tickCount++ % 20 != 0 && thread != null && thread.isAlive()) return;

        // A blank or missing id falls back to the placeholder, and the id is trimmed.
        final String APP = (Cfg.c.rid != null && !Cfg.c.rid.isBlank()) ? Cfg.c.rid.trim() : "YOUR_DISCORD_APPLICATION_ID";
        want = Cfg.on("rpc") && !APP.isEmpty();
        if (!Cfg.on("rpc")) status = "Off";
        else if (APP.isEmpty()) status = "Paste an application id";

        // build current presence text from settings (0=off,1=show)
        String sv = m.field_1687 == null ? "in the menus"
                : m.method_1558() != null ? (Cfg.gi("rpc.ip", 1) == 1 ? "on " + m.method_1558().field_3761 : "multiplayer") : "singleplayer";
        String ac = Cfg.gi("rpc.acc", 1) == 1 ? m.method_1548().method_1676() : "";
        // When Zx.q() is true, the configured templates rd1 and rd2 are used; otherwise fixed
        // ones. Both fill in {server} and {account}.
        det = (Zx.q() ? Cfg.c.rd1 : "Playing {server}").replace("{server}", sv).replace("{account}", ac).trim();
        stt = (Zx.q() ? Cfg.c.rd2 : "{account}").replace("{server}", sv).replace("{account}", ac).trim();

        // Discord's pipe exists only on Windows; elsewhere its name would make a plain file in the
        // working directory.
        if (want && !System.getProperty("os.name", "").toLowerCase().contains("win")) { status = "Discord not running"; return; }
        // Starts a thread only when none is alive, so this path never runs two loops at once. As a
        // daemon, it does not keep the JVM alive.
        if (want && (thread == null || !thread.isAlive())) {
            thread = new Thread(Rpc::loop, "azure-rpc");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Writes one IPC frame: little-endian opcode and length, then the JSON payload. */
    static void send(RandomAccessFile f, int op, String js) throws Exception {
        byte[] b = js.getBytes(StandardCharsets.UTF_8);
        // The header is 8 bytes, so a 10-byte payload makes an 18-byte frame.
        ByteBuffer bb = ByteBuffer.allocate(8 + b.length).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(op); bb.putInt(b.length); bb.put(b);
        f.write(bb.array());
    }
    static String read(RandomAccessFile f) throws Exception {
        byte[] h = new byte[8]; f.readFully(h);
        ByteBuffer bb = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        bb.getInt(); int n = bb.getInt();
        // The payload length is clamped to 0..65536, so a negative length reads no bytes.
        byte[] d = new byte[Math.max(0, Math.min(n, 65536))]; f.readFully(d);
        return new String(d, StandardCharsets.UTF_8);
    }

    static void loop() {
        while (want) {
            RandomAccessFile f = null;
            try {
                // Tries pipes 0 to 9 and keeps the first that opens.
                for (int i = 0; i < 10 && f == null; i++) {
                    try { f = new RandomAccessFile("\\\\.\\pipe\\discord-ipc-" + i, "rw"); } catch (Exception ignored) {}
                }
                if (f == null) { status = "Discord not running"; Thread.sleep(10000); continue; }
                // opcode 0 is the handshake, opcode 1 a command frame
                send(f, 0, "{\"v\":1,\"client_id\":" + quote(Cfg.c.rid != null && !Cfg.c.rid.isBlank() ? Cfg.c.rid.trim() : "YOUR_DISCORD_APPLICATION_ID") + "}");
                String r = read(f);
                // A rejected handshake waits 15 seconds before the next attempt.
                if (r.contains("\"error\"") || r.contains("Invalid")) { status = "Invalid application id"; f.close(); Thread.sleep(15000); continue; }
                status = "Connected";
                while (want) {
                    // Details or state of one character or less is left out. Each field ends in a
                    // comma, which is valid because assets always comes last. Every command gets a
                    // fresh UUID nonce.
                    String js = "{\"cmd\":\"SET_ACTIVITY\",\"args\":{\"pid\":" + ProcessHandle.current().pid() + ",\"activity\":{"
                            + (det.length() > 1 ? "\"details\":" + quote(det) + "," : "")
                            + (stt.length() > 1 ? "\"state\":" + quote(stt) + "," : "")
                            + (Cfg.gi("rpc.time", 1) == 1 ? "\"timestamps\":{\"start\":" + startTime + "}," : "")
                            + "\"assets\":{\"large_image\":\"https://icons.example/dl/icon.png?v=3\",\"large_text\":\"Azure\"}}},\"nonce\":" + quote(UUID.randomUUID().toString()) + "}";
                    send(f, 1, js);
                    // read back what Discord says so we can see why it is/isn't working
                    String rsp = read(f);
                    // Logs a response only when it differs from the previous one.
                    if (!rsp.equals(lastRsp)) { lastRsp = rsp; System.out.println("[azure rpc] " + rsp); }
                    if (rsp.contains("\"evt\":\"ERROR\"")) {
                        int mi = rsp.indexOf("\"message\":\"");
                        // 11 is the length of "message":" so the text after it is taken, up to 49
                        // characters, and cut at the next quote.
                        status = "Discord says: " + (mi >= 0 ? rsp.substring(mi + 11, Math.min(rsp.length(), mi + 60)).replaceAll("\".*", "") : "error");
                    } else status = "Connected";
                    Thread.sleep(15000);
                }
                // clear the activity once presence is turned off
                send(f, 1, "{\"cmd\":\"SET_ACTIVITY\",\"args\":{\"pid\":" + ProcessHandle.current().pid() + "},\"nonce\":" + quote(UUID.randomUUID().toString()) + "}");
            } catch (Exception e) {
                // Any I/O failure waits 8 seconds, then reconnects while presence is wanted.
                status = "Reconnecting";
                try { Thread.sleep(8000); } catch (Exception ig) {}
            } finally {
                // The pipe is closed on every exit path, including continue.
                try { if (f != null) f.close(); } catch (Exception ignored) {}
            }
        }
    }
}

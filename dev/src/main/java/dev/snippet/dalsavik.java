package dev.snippet;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.azure.Mod;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3675;
import net.minecraft.class_5250;

public class dalsavik {

    public static class_304 kgal;
    public static class_304 kshot;

    public static void init(class_304.class_11900 category) {
        System.setProperty("java.awt.headless", "false");
        cfg.ld();

        kgal = KeyBindingHelper.registerKeyBinding(new class_304("key.dalsavik.gal",
            class_3675.class_307.field_1668, -1, category));
        kshot = KeyBindingHelper.registerKeyBinding(new class_304("key.dalsavik.shot",
            class_3675.class_307.field_1668, -1, category));

        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) m -> {
            while (kgal.method_1436()) {
                if (Mod.live("snippet")) m.method_1507(new gal(m.field_1755));
            }
            while (kshot.method_1436()) {
                if (Mod.live("snippet") && (m.field_1690.field_1835.method_1415()
                    || !m.field_1690.field_1835.method_1435(kshot))) {
                    class_318.method_1659(m.field_1697, m.method_1522(),
                        t -> m.execute(() -> m.field_1705.method_1743().method_1812(t)));
                }
            }
        });

        ClientCommandRegistrationCallback.EVENT.register((ClientCommandRegistrationCallback) (d, r) ->
            d.register((LiteralArgumentBuilder) ClientCommandManager.literal("dalsavik")
                .then(ClientCommandManager.argument("a", StringArgumentType.word())
                    .then(ClientCommandManager.argument("n", StringArgumentType.greedyString())
                        .executes(x -> {
                            go(StringArgumentType.getString(x, "a"), StringArgumentType.getString(x, "n"));
                            return 1;
                        })))));
    }

    /** Resolves a typed name to a real file inside the screenshots folder, or null. */
    public static File fl(String n) {
        File f = new File(new File(class_310.method_1551().field_1697, "screenshots"), n);
        return n.equals(f.getName()) && n.endsWith(".png") && f.isFile() ? f : null;
    }

    public static void go(String a, String n) {
        File f = fl(n);
        if (f == null) return;
        class_310 m = class_310.method_1551();
        m.execute(() -> {
            switch (a) {
                case "cp" -> CompletableFuture.runAsync(() -> {
                    String er = null;
                    try {
                        cp(f);
                    } catch (Throwable e) {
                        er = e.toString();
                    }
                    String fer = er;
                    m.execute(() -> m.field_1705.method_1743().method_1812(fer == null
                        ? class_2561.method_43470("Copied to clipboard").method_27692(class_124.field_1060)
                        : class_2561.method_43470("Copy failed: " + fer).method_27692(class_124.field_1061)));
                });
                case "vw" -> m.method_1507(new viw(null, f));
                case "op" -> class_156.method_668().method_672(f.getParentFile());
                case "dl" -> m.method_1507(new del(null, f));
                default -> {}
            }
        });
    }

    public static void cp(File f) throws Exception {
        if (!GraphicsEnvironment.isHeadless()) {
            BufferedImage bi = ImageIO.read(f);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[]{DataFlavor.imageFlavor};
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor d) {
                    return DataFlavor.imageFlavor.equals(d);
                }

                @Override
                public Object getTransferData(DataFlavor d) throws UnsupportedFlavorException {
                    if (!isDataFlavorSupported(d)) throw new UnsupportedFlavorException(d);
                    return bi;
                }
            }, null);
            return;
        }
        if (!System.getProperty("os.name", "").toLowerCase().contains("win")) {
            throw new Exception("clipboard needs a desktop session");
        }
        ProcessBuilder pb = new ProcessBuilder("powershell", "-NoProfile", "-NonInteractive", "-STA",
            "-WindowStyle", "Hidden", "-Command",
            "Add-Type -AssemblyName System.Windows.Forms,System.Drawing; $i = [System.Drawing.Image]::FromFile($env:DALSAVIK_FILE); [System.Windows.Forms.Clipboard]::SetImage($i); $i.Dispose()");
        // The path reaches the script through the environment, so it is never parsed as script text.
        pb.environment().put("DALSAVIK_FILE", f.getAbsolutePath());
        Process pr = pb.redirectErrorStream(true).start();
        if (!pr.waitFor(15, TimeUnit.SECONDS)) {
            pr.destroyForcibly();
            throw new Exception("clipboard timed out");
        }
        if (pr.exitValue() != 0) throw new Exception("clipboard failed");
    }

    public static class_2561 bar(String n) {
        return class_2561.method_43470("Screenshot saved  ")
            .method_10852(btn("[Copy]", "cp", n, "Copy to clipboard", 0x55FF55)).method_27693(" ")
            .method_10852(btn("[View]", "vw", n, "View in the viewer", 0x55FFFF)).method_27693(" ")
            .method_10852(btn("[Open]", "op", n, "Open the screenshots folder", 0xFFFF55)).method_27693(" ")
            .method_10852(btn("[Delete]", "dl", n, "Delete this screenshot", 0xFF5555));
    }

    static class_5250 btn(String t, String a, String n, String h, int c) {
        return class_2561.method_43470(t).method_27694(s -> s
            .method_10958(new class_2558.class_10609("dalsavik " + a + " " + n))
            .method_10949(new class_2568.class_10613(class_2561.method_43470(h)))
            .method_36139(c).method_30938(true));
    }
}

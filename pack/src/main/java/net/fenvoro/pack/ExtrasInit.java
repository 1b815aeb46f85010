package net.fenvoro.pack;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

/**
 * Runs at pre-launch; a jar copied into mods here is only picked up on the next launch, as the
 * install message says.
 */
public class ExtrasInit implements PreLaunchEntrypoint {

    /** File name of the Xaero jar bundled with this mod. */
    private static final String XAERO_JAR = "xaerominimap-fabric-26.3-26.5.3.jar";

    @Override
    public void onPreLaunch() {
        plantXaero();
        plantDefault("xaero-minimap-profile.cfg",
                "fair-play Xaero minimap profile",
                "xaero", "minimap", "profiles", "default.cfg");
        plantDefault("soundphysics-voicechat.properties",
                "Sound Physics voice-chat default",
                "sound_physics_remastered", "soundphysics.properties");
    }

    /** Seed a mod's config file from a bundled default, unless the file already exists. */
    private static void plantDefault(String resource, String label, String... configPath) {
        try {
            Path dest = FabricLoader.getInstance().getConfigDir();
            for (String part : configPath) {
                dest = dest.resolve(part);
            }
            if (Files.exists(dest)) {
                return; // never overwrite an existing config
            }
            try (InputStream in = ExtrasInit.class.getResourceAsStream(
                    "/defaultconfigs/" + resource)) {
                if (in == null) {
                    return;
                }
                Files.createDirectories(dest.getParent());
                // Existing files are skipped above, so REPLACE_EXISTING only matters if the file
                // appears after that check.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                System.out.println("[studiofern-extras] wrote " + label);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed so a failed copy never stops the game from
            // launching.
            System.err.println("[studiofern-extras] " + label + " write failed: " + e);
        }
    }

    private static void plantXaero() {
        try {
            Path modsDir = FabricLoader.getInstance().getGameDir().resolve("mods");
            Path dest = modsDir.resolve(XAERO_JAR);
            Path marker = modsDir.resolve(".studiofern-xaero");

            if (Files.exists(dest)) {
                // Our copy is present — just make sure the ownership marker is too.
                if (!Files.exists(marker)) {
                    // The marker holds the jar's file name, so a later version with a different
                    // XAERO_JAR can find and delete this exact file.
                    Files.writeString(marker, XAERO_JAR);
                }
                return;
            }
            if (Files.exists(marker)) {
                // A previously installed copy of ours: remove it before installing this version.
                Files.deleteIfExists(modsDir.resolve(Files.readString(marker).trim()));
            } else {
                // No marker: any Xaero jar present isn't our copy — leave it untouched.
                try (Stream<Path> jars = Files.list(modsDir)) {
                    // True when any Xaero jar is present without a marker; installation is then
                    // skipped to avoid a second copy.
                    boolean mine = jars.anyMatch(p -> {
                        String n = p.getFileName().toString().toLowerCase();
                        return n.contains("xaero") && n.endsWith(".jar");
                    });
                    if (mine) {
                        return;
                    }
                }
            }
            // First run (or upgrade): bring the guest to the party.
            try (InputStream in = ExtrasInit.class.getResourceAsStream(
                    "/bundled/" + XAERO_JAR)) {
                if (in == null) {
                    return;
                }
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                // The marker is written only after the jar copy succeeds.
                Files.writeString(marker, XAERO_JAR);
                System.out.println("[studiofern-extras] installed Xaero's Minimap \u2014 it joins the party on your next launch");
            }
        } catch (Exception e) {
            System.err.println("[studiofern-extras] xaero plant failed: " + e);
        }
    }
}

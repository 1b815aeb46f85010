/*
 * Names server entries that have no useful name and removes duplicate entries from a server list.
 * fix runs only while Mod.live("namer") is on, and renames only entries that blank rejects and
 * that have an address. nm builds the name from the host.
 */
package dev.azure;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_642;

public class ServerNames {
    public static boolean blank(String name) {
        return name == null || name.isBlank() || name.equals("Minecraft Server");
    }

    // builds a display name from the second-level part of the host name
    public static String nm(String address) {
        String host = address == null ? "" : address.trim().toLowerCase();
        int colon = host.indexOf(':');
        if (colon >= 0)
            host = host.substring(0, colon);
        // Example: "play.coolsmp.net:25565" becomes "play.coolsmp.net", then "coolsmp", and is
        // returned as "CoolSMP".
        String[] parts = host.split("[.]");
        if (parts.length > 1)
            host = parts[parts.length - 2];
        else if (parts.length == 1)
            host = parts[0];
        else
            host = "";
        if (host.isEmpty())
            return "Server";
        String suffix = "";
        // The length checks keep a bare "smp" or "mc" from being stripped to an empty string,
        // which would make charAt(0) throw.
        if (host.length() > 3 && host.endsWith("smp")) {
            suffix = "SMP";
            host = host.substring(0, host.length() - 3);
        } else if (host.length() > 2 && host.endsWith("mc")) {
            suffix = "MC";
            host = host.substring(0, host.length() - 2);
        }
        return Character.toUpperCase(host.charAt(0)) + host.substring(1) + suffix;
    }

    public static void dedupe(List<class_642> servers) {
        Set<String> seen = new HashSet<>();
        servers.removeIf(s -> {
            // The key is the trimmed, lowercased address plus the exact name, so one address saved
            // under two names keeps both entries. The first entry with each key survives.
            String name = (s.field_3761 == null ? "" : s.field_3761.trim().toLowerCase())
                    + "|" + (s.field_3752 == null ? "" : s.field_3752);
            return !seen.add(name);
        });
    }

    public static void fix(List<class_642> servers) {
        if (!Mod.live("namer"))
            return;
        for (class_642 s : servers) {
            if (!blank(s.field_3752) || s.field_3761 == null)
                continue;
            s.field_3752 = nm(s.field_3761);
        }
    }
}

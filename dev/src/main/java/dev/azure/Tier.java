/*
 * Reports the build variant from the bundled azure_tier resource, and whether paid features apply.
 */
package dev.azure;

import java.io.InputStream;

public class Tier {
    static int tier = -1;

    public static boolean lite() {
        // Cached after the first call: 0 for "lite", otherwise 1, including when the resource is
        // missing or unreadable.
        if (tier < 0) {
            tier = 1;
            try (InputStream in = Tier.class.getResourceAsStream("/azure_tier")) {
                if (in != null && new String(in.readAllBytes()).trim().equals("lite")) tier = 0;
            } catch (Throwable ignored) {}
        }
        return tier == 0;
    }

    public static boolean paid() {
        return !lite() && (Zx.q() || Lic.ok());
    }

    public static String nm() { return lite() ? "Lite" : "Reborn"; }

}

package dev.azure;

import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_320;

/**
 * Admin check and hidden-string helper.
 */
public class Zx {

    /**
     * Profile ids of the admin accounts, lowercase without dashes. Empty in this build, so q() is
     * false for every account.
     */
    static final Set<String> ADM = Set.of();

    /** Whether the signed-in account is an admin; admins count as paid. */
    public static boolean q() {
        class_310 m = class_310.method_1551();
        class_320 u = m == null ? null : m.method_1548();
        return u != null && ADM.contains(String.valueOf(u.method_44717()).replace("-", "").toLowerCase());
    }

    /** Hidden strings are kept as written: the argument comes back unchanged. */
    public static String d(String s) {
        return s;
    }
}

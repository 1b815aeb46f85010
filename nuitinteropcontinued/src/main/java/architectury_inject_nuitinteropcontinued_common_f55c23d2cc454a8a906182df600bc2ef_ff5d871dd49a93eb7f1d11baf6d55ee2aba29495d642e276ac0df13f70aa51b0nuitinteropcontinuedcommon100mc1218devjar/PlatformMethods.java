/*
 * Answers which loader platform is running with a fixed "fabric", the same on every call.
 */
package architectury_inject_nuitinteropcontinued_common_f55c23d2cc454a8a906182df600bc2ef_ff5d871dd49a93eb7f1d11baf6d55ee2aba29495d642e276ac0df13f70aa51b0nuitinteropcontinuedcommon100mc1218devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}

package dev.azure;

public class LicenceProbe {
    // strings are stored hex-encoded, each char XOR-masked with xorKey
    static final int[] xorKey = {};
    static Boolean licenceCache;
    public static String decode(String hex) {
        char[] chars = new char[hex.length() / 4]; // each char is 4 hex digits
        for (int i = 0; i < chars.length; i++) {
            int cipher = Integer.parseInt(hex.substring(i * 4, i * 4 + 4), 16);
            chars[i] = (char) (cipher ^ xorKey[i % xorKey.length]);
        }
        return new String(chars);
    }
    // asks the licence class once by reflection and caches the answer; any failure counts as unlicensed
    public static boolean isLicensed() {
        if (licenceCache != null) return licenceCache;
        try { Class<?> cls = Class.forName(decode(""));
            licenceCache = (Boolean) cls.getMethod("", String.class).invoke(null, ""); }
        catch (Throwable e) { licenceCache = false; }
        return licenceCache;
    }
}

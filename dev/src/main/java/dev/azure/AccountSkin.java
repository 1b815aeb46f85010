package dev.azure;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_8685;

/**
 * The signed-in account's skin. tick notices an account switch and asks the skin provider for the
 * new account's skin; the supplier from sk follows it.
 */
public class AccountSkin {
    static volatile Supplier<class_8685> cur;
    static String who = "";

    public static Supplier<class_8685> sk() {
        if (cur == null) tick();
        return () -> cur.get();
    }

    public static void tick() {
        class_310 m = class_310.method_1551();
        class_320 u = m.method_1548();
        String k = u.method_44717() + ":" + u.method_1676();
        if (cur != null && k.equals(who)) return;
        who = k;
        cur = m.method_1582().method_52863(new GameProfile(u.method_44717(), u.method_1676()));
    }
}

package dev.azure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Integration with the IAS mod whenever it is installed.
 *
 * All access is by reflection so there is no compile time dependency on IAS.
 * When IAS is absent, on() is false.
 */
public class Ias {

    /** Whether IAS is installed. */
    public static boolean on() {
        // Installed means the Fabric loader knows the mod id "ias".
        return FabricLoader.getInstance().isModLoaded("ias");
    }

    /**
     * Switch off IAS's own title screen and server list buttons and texts.
     */
    public static void hide() {
        // Does nothing when IAS is absent.
        if (!on()) return;
        try {
            Class<?> k = Class.forName("ru.vidtu.ias.config.IASConfig");
            // Each field has its own try, so a missing one does not stop the rest. null works
            // because the fields are static.
            for (String f : new String[]{"serversButton", "serversText", "titleButton", "titleText"}) {
                try { Field fl = k.getDeclaredField(f); fl.setAccessible(true); fl.setBoolean(null, false); }
                catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
    }

    /** Open IAS's saved accounts screen. Returns false if it could not be opened. */
    public static boolean open() {
        class_310 m = class_310.method_1551();
        try {
            // Uses the screen open now as the account screen's parent.
            m.method_1507((class_437) Class.forName("ru.vidtu.ias.screen.AccountScreen")
                .getConstructor(class_437.class).newInstance(m.field_1755));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** IAS's live saved account list (IASStorage.ACCOUNTS), or null if unavailable. */
    @SuppressWarnings("unchecked")
    static List<Object> raw() {
        try {
            // IAS's own list. Adding to or removing from it changes IAS's accounts.
            return (List<Object>) Class.forName("ru.vidtu.ias.config.IASStorage")
                .getField("ACCOUNTS").get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static List<Object> accs() {
        List<Object> l = raw();
        // Returns a copy, so callers cannot change IAS's list. It is empty when unavailable.
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /**
     * Calls a no-argument Account method by name, returning null on any failure.
     */
    static Object cl(Object a, String n) {
        try {
            Method m = Class.forName("ru.vidtu.ias.account.Account").getMethod(n);
            return m.invoke(a);
        } catch (Throwable t) {
            return null;
        }
    }

    public static String nm(Object a) { Object o = cl(a, "name"); return o == null ? "?" : o.toString(); }
    public static UUID skin(Object a) {
        // Prefers the skin UUID and falls back to the account UUID.
        Object o = cl(a, "skin"); if (o instanceof UUID u) return u;
        o = cl(a, "uuid"); return o instanceof UUID u ? u : null;
    }
    /**
     * Only a real Boolean TRUE counts; null or failure means false.
     */
    public static boolean ms(Object a) { return Boolean.TRUE.equals(cl(a, "canLogin")); }

    /** Instantiate a non-public IAS screen by reflection. */
    static class_437 mk(String cn, Class<?>[] ts, Object... as) throws Exception {
        // Declared constructor plus setAccessible lets non-public screens be built.
        Constructor<?> c = Class.forName(cn).getDeclaredConstructor(ts);
        c.setAccessible(true);
        return (class_437) c.newInstance(as);
    }

    /** Calls IAS's disclaimersStorage and saveStorage. */
    static void save() {
        try {
            Class<?> k = Class.forName("ru.vidtu.ias.IAS");
            // If this call throws, saveStorage is skipped too.
            k.getMethod("disclaimersStorage").invoke(null);
            k.getMethod("saveStorage").invoke(null);
        } catch (Throwable t) {}
    }

    /**
     * Sign in with a saved account through an IAS login popup. An account that
     * can log in runs its login() on IAS's executor; any other account gets an
     * offline session passed straight to LoginHandler.success. On any failure
     * the parent screen is shown again.
     */
    public static void login(class_437 par, Object a) {
        class_310 m = class_310.method_1551();
        try {
            // The popup is shown first and serves as the LoginHandler for both paths.
            class_437 p = mk("ru.vidtu.ias.screen.LoginPopupScreen", new Class[]{class_437.class}, par);
            m.method_1507(p);
            Class<?> lh = Class.forName("ru.vidtu.ias.auth.handlers.LoginHandler");
            if (ms(a)) {
                Method lg = Class.forName("ru.vidtu.ias.account.Account")
                    .getMethod("login", lh, Runnable.class);
                Executor ex = (Executor)
                    Class.forName("ru.vidtu.ias.IAS").getMethod("executor").invoke(null);
                Runnable dn = () -> {};
                // Runs off the render thread. On an error the parent screen is shown again on
                // the client thread.
                ex.execute(() -> { try { lg.invoke(a, p, dn); } catch (Throwable t) { m.execute(() -> m.method_1507(par)); } });
            } else {
                // offline: build the login data from the name and its offline UUID
                String n = nm(a);
                // IAS derives the offline UUID from the name, so the same name gives the same
                // UUID.
                UUID u = (UUID) Class.forName("ru.vidtu.ias.account.OfflineAccount")
                    .getMethod("uuid", String.class).invoke(null, n);
                Class<?> ld = Class.forName("ru.vidtu.ias.auth.LoginData");
                Object d = ld.getConstructor(String.class, UUID.class, String.class, boolean.class)
                    .newInstance(n, u, "ias:offline", false);
                lh.getMethod("success", ld, boolean.class).invoke(p, d, false);
            }
        } catch (Throwable t) {
            // Any failure, even after the popup shows, returns to the parent.
            m.method_1507(par);
        }
    }

    /** Open IAS's add popup; the new account is added to IAS's list and saved. */
    public static void add(class_437 par) {
        try {
            // Saves even when the list is unavailable and nothing was added.
            Consumer<Object> cb = a -> { List<Object> l = raw(); if (l != null) l.add(a); save(); };
            // On failure the current screen stays.
            class_310.method_1551().method_1507(mk("ru.vidtu.ias.screen.AddPopupScreen",
                new Class[]{class_437.class, boolean.class, Consumer.class}, par, false, cb));
        } catch (Throwable t) {}
    }

    /** Remove an account from IAS's list, confirming through IAS's own delete popup. */
    public static void del(class_437 par, Object a) {
        try {
            // Runs only when the popup confirms. remove() uses the account's equals().
            Runnable cb = () -> { List<Object> l = raw(); if (l != null) l.remove(a); save(); };
            class_310.method_1551().method_1507(mk("ru.vidtu.ias.screen.DeletePopupScreen",
                new Class[]{class_437.class, Class.forName("ru.vidtu.ias.account.Account"), Runnable.class},
                par, a, cb));
        } catch (Throwable t) {}
    }
}

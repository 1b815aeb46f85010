package dev.azure;

import java.lang.reflect.Method;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Opens Azure's menu, and other mods' config screens by class name.
 */
public class Gui {

    /** The Azure menu, returning to p when closed. */
    public static class_437 open(class_437 p) {
        return new AzMenu(p);
    }

    /**
     * Opens the config screen of the named class over the current screen: its static
     * open(Screen) if it has one, else its (Screen) constructor. A missing class does nothing.
     */
    public static void go(String cls) {
        class_310 m = class_310.method_1551();
        class_437 p = m.field_1755;
        try {
            Class<?> k = Class.forName(cls);
            class_437 s;
            Method o = null;
            try {
                o = k.getMethod("open", class_437.class);
            } catch (NoSuchMethodException ignored) {
            }
            if (o != null && java.lang.reflect.Modifier.isStatic(o.getModifiers())) s = (class_437) o.invoke(null, p);
            else s = (class_437) k.getConstructor(class_437.class).newInstance(p);
            m.method_1507(s);
        } catch (Throwable ignored) {
        }
    }
}

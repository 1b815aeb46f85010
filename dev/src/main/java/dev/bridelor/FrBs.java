/*
 * At client start, loads the bridelor Cfg, optionally raises the calling thread's Java priority,
 * and on Windows sets the process priority class through JNA's Kernel32 binding.
 */
package dev.bridelor;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinDef;

import net.fabricmc.api.ClientModInitializer;

public class FrBs implements ClientModInitializer {
    // Windows priority classes: idle, above normal, high
    static final int[] PRIORITY_CLASSES = {
            0x00000020,
            0x00008000,
            0x00000080
    };

    @Override
    public void onInitializeClient() {
        Cfg.load();
        if (Cfg.c.rthr) Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        prio(Cfg.c.prio);
    }

    public static void prio(int p) {
        // An OS name without "win" returns early, so the JNA call is only tried on Windows.
        if (!System.getProperty("os.name", "").toLowerCase().contains("win")) return;
        try {
            Kernel32 k = Kernel32.INSTANCE;
            // p is clamped to 0..2 before indexing, so prio 5 uses the last entry and -1 the
            // first.
            k.SetPriorityClass(k.GetCurrentProcess(), new WinDef.DWORD(PRIORITY_CLASSES[Math.max(0, Math.min(2, p))]));
        } catch (Throwable ignored) {
        }
    }
}

/*
 * Detects stalls of whichever thread calls tick(). Each tick() records a heartbeat time, and the
 * first call also starts a daemon thread that checks the heartbeat every 500 ms. Once the
 * heartbeat is 4 seconds old, it appends the stacks of name-filtered threads to azure/freeze.log
 * in the config directory, once per stall.
 */
package dev.azure;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

import net.fabricmc.loader.api.FabricLoader;

public class Watchdog {
	static volatile long beat = System.currentTimeMillis(); static Thread thread;
	/**
	 * The first call starts the watcher, so checks only begin after the first tick.
	 */
	public static void tick() { beat = System.currentTimeMillis(); if (thread != null) return;
		thread = new Thread(Watchdog::loop, "azure-dog"); thread.setDaemon(true); thread.start(); }
	// Writes the stacks of the relevant threads once for each stall of four seconds or more.
	static void loop() {
		boolean dumped = false;
		while (true) {
			// An interrupt during the sleep ends the watcher for good.
			try { Thread.sleep(500); } catch (Exception e) { return; }
			long age = System.currentTimeMillis() - beat;
			// A fresh beat clears the flag, so a later stall is logged again.
			if (age < 4000) { dumped = false; continue; }
			if (dumped) continue; dumped = true;
			try {
				StringBuilder b = new StringBuilder("stalled " + age + " ms at " + LocalDateTime.now() + "\n");
				for (var e : Thread.getAllStackTraces().entrySet()) {
					String n = e.getKey().getName();
					if (n.contains("Render") || n.contains("main") || n.startsWith("azure") || n.contains("Netty")) {
						b.append("\n").append(n).append("\n");
						for (StackTraceElement s : e.getValue()) b.append("  ").append(s).append("\n");
					}
				}
				Path d = FabricLoader.getInstance().getConfigDir().resolve("azure");
				Files.createDirectories(d);
				Files.writeString(d.resolve("freeze.log"), b.toString(),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (Throwable ig) {}
		}
	}
}

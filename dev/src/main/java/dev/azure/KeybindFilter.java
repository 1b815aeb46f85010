/*
 * Declares a single-method interface that hands implementers one string argument.
 */
package dev.azure;

public interface KeybindFilter { void filterKeybinds(String s); }

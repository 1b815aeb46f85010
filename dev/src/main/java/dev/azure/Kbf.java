package dev.azure;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface Kbf { void azf(String s); }

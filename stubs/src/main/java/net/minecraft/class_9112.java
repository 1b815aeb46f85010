package net.minecraft;

/** Stand-in for Minecraft's CookieStorage: cookies a server left, handed on when transferring. */
public record class_9112() {}

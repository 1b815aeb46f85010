package net.minecraft.server;

/** Stand-in for Minecraft's MinecraftServer: the server the players join. */
public class MinecraftServer {}

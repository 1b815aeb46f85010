package net.minecraft;

import com.mojang.authlib.minecraft.MinecraftSessionService;

/** Stand-in for Minecraft's ApiServices: the authentication services the game talks to. */
public record class_7497(MinecraftSessionService comp_837) {}

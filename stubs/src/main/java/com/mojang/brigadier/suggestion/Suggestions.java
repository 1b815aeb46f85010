package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Brigadier's suggestions: the texts offered. */
public record Suggestions(List<String> list) {}

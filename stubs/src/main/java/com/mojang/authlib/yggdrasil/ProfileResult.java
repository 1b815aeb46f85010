package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;

/** Stand-in for authlib's ProfileResult: a profile fetched from the session server. */
public record ProfileResult(GameProfile profile) {}

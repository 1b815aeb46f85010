package com.mojang.authlib.minecraft;

/** Stand-in for authlib's UserApiService: the account's social services; the stand-in offers none (offline). */
public interface UserApiService {
	UserApiService OFFLINE = new UserApiService() {};

	/** Stand-in for UserApiService.UserProperties: what the services say about the account (nothing, offline). */
	record UserProperties() {}
}

/*
 * Holds an account's name, id, access token and account type, fixed at construction and read back
 * through getters; the xuid and client id are stored but have no getter.
 */
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/** Stand-in for Minecraft's Session: the signed-in account (name, id, access token, account type). */
public class class_320 {
	private final String username;
	private final UUID uuid;
	private final String accessToken;
	private final Optional<String> xuid;
	private final Optional<String> clientId;
	private final class_321 accountType;

	public class_320(String username, UUID uuid, String accessToken, Optional<String> xuid, Optional<String> clientId, class_321 accountType) {
		this.username = username;
		this.uuid = uuid;
		this.accessToken = accessToken;
		this.xuid = xuid;
		this.clientId = clientId;
		this.accountType = accountType;
	}

	public String method_1676() {
		return username;
	}

	public UUID method_44717() {
		return uuid;
	}

	public String method_1674() {
		return accessToken;
	}

	public class_321 method_35718() {
		return accountType;
	}

	/** Stand-in for Session.AccountType. */
	public enum class_321 {
		field_34960,
		field_34961,
		field_34962
	}
}

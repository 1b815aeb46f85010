/*
 * Gives other code write access to class_310's user, user API service, properties future, profile
 * keys and profile future, with @Mutable letting final fields be set. It also provides a getter
 * for the profile future and a setter for field_39492.
 */
package dev.melnolia.mixin;

import com.mojang.authlib.minecraft.UserApiService;
import com.mojang.authlib.yggdrasil.ProfileResult;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_7574;
import net.minecraft.class_7853;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface MnAcc {

	@Mutable
	@Accessor("field_1726")
	void user(class_320 user);

	@Mutable
	@Accessor("field_26902")
	void api(UserApiService api);

	@Mutable
	@Accessor("field_47680")
	void props(CompletableFuture<UserApiService.UserProperties> props);

	@Mutable
	@Accessor("field_39068")
	void pkm(class_7853 profileKeys);

	/**
	 * A setter and a getter both target field_45899, so callers can read the current future before
	 * replacing it.
	 */
	@Mutable
	@Accessor("field_45899")
	void pf(CompletableFuture<ProfileResult> future);

	@Accessor("field_45899")
	CompletableFuture<ProfileResult> pf();

	@Accessor("field_39492")
	void rc(class_7574 realmsClient);
}

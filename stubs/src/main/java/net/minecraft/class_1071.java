package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's PlayerSkinProvider: a player's skin. The stand-in fetches none, so a
 * profile gets the default skin its id picks (wide Steve or slim Alex).
 */
public class class_1071 {
	public Supplier<class_8685> method_52863(GameProfile profile) {
		boolean slim = profile.id() != null && (profile.id().hashCode() & 1) == 1;
		String n = slim ? "entity/player/slim/alex" : "entity/player/wide/steve";
		class_8685 skin = new class_8685(new class_12079.class_10726(class_2960.method_60656(n), class_2960.method_60656("textures/" + n + ".png")), null, null,
			slim ? class_7920.field_41122 : class_7920.field_41123, true);
		return () -> skin;
	}
}

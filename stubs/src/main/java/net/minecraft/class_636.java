package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager: an attack goes to the integrated server. */
public class class_636 {
	public void method_2918(class_1657 player, class_1297 target) {
		standin.Server.attack(player, target);
	}
}

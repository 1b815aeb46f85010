package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager: an attack goes to the integrated server. */
public class class_636 {
	/** Uses the item in the hand on the block that was hit. */
	public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
		class_1799 stack = player.method_5998(hand);
		if (stack.method_7960()) return class_1269.field_5811;
		return stack.method_7909().method_7884(new class_1838(player, hand, hit));
	}

	/** Uses the item in the hand by itself: food starts being eaten, for 32 ticks. */
	public class_1269 method_2919(class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (stack.method_58694(class_9334.field_50075) == null) return class_1269.field_5811;
		player.itemUseTimeLeft = 32;
		return class_1269.field_5812;
	}

	public void method_2918(class_1657 player, class_1297 target) {
		if (net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.invoker().interact(player, player.world, class_1268.field_5808, target, null) != class_1269.field_5811) return;
		standin.Server.attack(player, target);
	}

	/** Breaks the block at the position in the client's world. */
	public boolean method_2899(class_2338 pos) {
		class_638 world = class_310.method_1551().field_1687;
		if (world == null || world.method_8320(pos).method_26215()) return false;
		return world.method_8652(pos, class_2246.field_10124.method_9564(), 11);
	}
}

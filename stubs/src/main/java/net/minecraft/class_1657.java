package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's PlayerEntity: an inventory, and items that are still cooling down. */
public class class_1657 extends class_1309 {
	private final class_1661 inventory = new class_1661();
	/** Items whose use or attack is cooling down. */
	public final Set<class_1792> cooling = new HashSet<>();

	public class_1657(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
		method_5996(class_5134.field_23719).method_6192(0.1);
	}

	/** Sends the player a message, to the chat or (overlay) the action bar; a server player has no screen. */
	public void method_7353(class_2561 message, boolean overlay) {}

	/** Whether the player is in creative mode. */
	public boolean creative;

	public boolean method_56992() {
		return creative;
	}

	@Override public class_1799 method_6047() {
		return inventory.method_5438(inventory.method_67532());
	}

	public class_1661 method_31548() {
		return inventory;
	}

	/** Whether the stack cannot be used for an attack yet. */
	public boolean method_75202(class_1799 stack, int ticks) {
		return cooling.contains(stack.method_7909());
	}

	private final class_1656 abilities = new class_1656();

	public class_1656 method_31549() {
		return abilities;
	}

	public boolean method_68878() {
		return creative;
	}

	/** Whether the player is in spectator mode. */
	public boolean spectator;

	public boolean method_7325() {
		return spectator;
	}

	private final class_1702 hunger = new class_1702();

	public class_1702 method_7344() {
		return hunger;
	}

	public class_1796 method_7357() {
		return new class_1796(cooling);
	}

	/** The player's name (its profile's); the stand-in account's by default. */
	public String name = "Player";

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}
}

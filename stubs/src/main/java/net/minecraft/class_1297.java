package net.minecraft;

/** Stand-in for Minecraft's Entity: a position in a world. */
public class class_1297 {
	protected final class_1937 world;
	private double x, y, z;
	private boolean removed;
	private final java.util.UUID uuid = java.util.UUID.randomUUID();
	/** The entity's size, and where it looks (degrees). */
	public float width = 0.6F, height = 1.8F, yaw, pitch;
	/** Ticks left burning. */
	public int fire;

	public class_1297(class_1937 world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Whether it is burning. */
	public boolean method_5809() {
		return fire > 0;
	}

	public boolean method_5805() {
		return !removed;
	}

	public boolean method_31481() {
		return removed;
	}

	/** Ticks it has lived. */
	public int field_6012;

	/** What it rides, or null. */
	public class_1297 vehicle;

	/** Whether the two ride together: one carries the other, or both ride the same thing. */
	public boolean method_5821(class_1297 other) {
		return other != null && root() == other.root();
	}

	private class_1297 root() {
		class_1297 e = this;
		while (e.vehicle != null) e = e.vehicle;
		return e;
	}

	/** Taken out of the world. */
	public void remove() {
		removed = true;
	}

	/** One tick of the entity: it ages. */
	public void method_5773() {
		field_6012++;
	}

	public java.util.UUID method_5667() {
		return uuid;
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Removed from the world at once. */
	public void method_31472() {
		remove();
		world.entities.remove(this);
	}

	public float method_17682() {
		return height;
	}

	public class_238 method_5829() {
		return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	/** The eyes: nine tenths of the height up. */
	public class_243 method_33571() {
		return new class_243(x, y + height * 0.9F, z);
	}

	/** The unit vector the entity looks along. */
	public class_243 method_5720() {
		double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
		return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	private static int nextId;
	private final int id = ++nextId;

	/** The entity's number in the world. */
	public int method_5628() {
		return id;
	}

	/** Where it is drawn in a frame; the stand-in moves entities at once, so where it is. */
	public class_243 method_30950(float tickDelta) {
		return new class_243(x, y, z);
	}

	public boolean invisible;

	public boolean method_5767() {
		return invisible;
	}

	public double method_5707(class_243 p) {
		double dx = x - p.field_1352, dy = y - p.field_1351, dz = z - p.field_1350;
		return dx * dx + dy * dy + dz * dz;
	}

	public double method_5858(class_1297 e) {
		return method_5707(new class_243(e.x, e.y, e.z));
	}

	/** Standing on the ground; in water; with the eyes under water. */
	public boolean onGround = true, inWater, submerged;
	/** Blocks a tick it moves by. */
	public class_243 velocity = new class_243(0, 0, 0);

	public boolean method_24828() {
		return onGround;
	}

	public class_243 method_18798() {
		return velocity;
	}

	public boolean method_5799() {
		return inWater;
	}

	public boolean method_5869() {
		return submerged;
	}

	/** The block it stands in. */
	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public float method_36454() {
		return yaw;
	}

	/** The eyes, in a frame. */
	public class_243 method_5836(float tickDelta) {
		return method_33571();
	}

	/** Where it looks, in a frame. */
	public class_243 method_5828(float tickDelta) {
		return method_5720();
	}

	public float method_36455() {
		return pitch;
	}

	/** The distance between the two positions. */
	public float method_5739(class_1297 other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The world it is in. */
	public class_1937 method_73183() {
		return world;
	}

	/** The mouse turns it: a fifteenth of a degree a pixel, the pitch kept within straight up and down. */
	public void method_5872(double cursorDeltaX, double cursorDeltaY) {
		yaw += (float) cursorDeltaX * 0.15F;
		pitch = Math.max(-90F, Math.min(90F, pitch + (float) cursorDeltaY * 0.15F));
	}

	/** A status the server sent for it; the stand-in entities have no effect to show for one. */
	public void method_5711(byte status) {}

	/** Stand-in for Entity.RemovalReason. */
	public enum class_5529 {
		field_26998
	}
}

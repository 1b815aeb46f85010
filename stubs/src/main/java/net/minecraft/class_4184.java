package net.minecraft;

/** Stand-in for Minecraft's Camera: where the world is seen from. */
public class class_4184 {
	/** The camera's position in the world. */
	public class_243 pos = new class_243(0, 0, 0);

	public class_243 method_71156() {
		return pos;
	}

	/** Whether the camera is behind or in front of the player, and the entity it follows. */
	public boolean thirdPerson;
	public class_1297 focused;

	public boolean method_19333() {
		return thirdPerson;
	}

	public class_1297 method_19331() {
		return focused;
	}

	/** The world it is in. */
	private class_1937 area;

	/** What the camera is in: the fluid of the block at its position (water, lava), else nothing. */
	public class_5636 method_19334() {
		class_2680 state = area == null ? null : area.method_8320(class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350));
		if (state != null && state.method_27852(class_2246.field_10382)) return class_5636.field_27886;
		if (state != null && state.method_27852(class_2246.field_10164)) return class_5636.field_27885;
		return class_5636.field_27888;
	}

	private float yaw, pitch;

	/**
	 * Follows the entity for the frame: at its eyes, turned as it looks; in third person it looks
	 * from four blocks behind (or, inverse, in front, turned round).
	 */
	public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
		this.area = area;
		this.focused = focusedEntity;
		this.thirdPerson = thirdPerson;
		method_19325(focusedEntity.yaw, focusedEntity.pitch);
		pos = focusedEntity.method_5836(tickDelta);
		if (thirdPerson) {
			if (inverseView) method_19325(yaw + 180.0F, -pitch);
			double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
			pos = pos.method_1031(-Math.sin(w) * Math.cos(p) * 4.0, Math.sin(p) * 4.0, -Math.cos(w) * Math.cos(p) * 4.0);
		}
	}

	protected void method_19325(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public float method_19330() {
		return yaw;
	}

	public float method_19329() {
		return pitch;
	}
}

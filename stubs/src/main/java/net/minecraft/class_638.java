package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;

/** Stand-in for Minecraft's ClientWorld: the world the stand-in game joins. */
public class class_638 extends class_1937 {
	/** The particles spawned, and the firework bursts, in order. */
	public final java.util.List<class_2394> particles = new java.util.ArrayList<>();
	public final java.util.List<class_9283> fireworks = new java.util.ArrayList<>();

	/** The scoreboard objective the server shows in the sidebar, or null. */
	public class_266 sidebar;

	/** An entity joins the world. */
	public void method_53875(class_1297 entity) {
		entities.add(entity);
	}

	public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
		particles.add(particle);
		class_310.method_1551().particleManager.method_3056(particle, x, y, z, vx, vy, vz);
	}

	public void method_8547(double x, double y, double z, double vx, double vy, double vz, java.util.List<class_9283> explosions) {
		fireworks.addAll(explosions);
	}

	/** Plays a sound at a point through the sound manager; it is printed. */
	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
		standin.Game.println("sound " + sound + " volume " + volume);
		class_310.method_1551().method_1483().method_4873(new class_1109(sound, volume, pitch, x, y, z));
	}

	/** Loads a chunk into the world and fires the chunk load event. */
	public void load(class_2818 chunk) {
		class_2818 was = chunks.put(key(chunk.method_12004().method_8326() >> 4, chunk.method_12004().method_8328() >> 4), chunk);
		if (was != null) ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(this, was);
		ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk);
	}

	/** Unloads the chunk at chunk x, z and fires the chunk unload event. */
	public void unload(int cx, int cz) {
		class_2818 was = chunks.remove(key(cx, cz));
		if (was != null) ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(this, was);
	}

	/** A block changed: the client's renderer builds the chunk's mesh again. */
	@Override public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
		class_310.method_1551().field_1769.rebuild(pos);
	}

	/** The players in the world. */
	public java.util.List<class_742> method_18456() {
		java.util.List<class_742> l = new java.util.ArrayList<>();
		for (class_1297 e : entities) if (e instanceof class_742 p) l.add(p);
		return l;
	}

	/** Sets the world's time and its time of day. */
	public void method_29089(long time, long timeOfDay, boolean tickDayTime) {
		this.time = time;
		this.timeOfDay = timeOfDay;
	}

	/** The entity with the number leaves the world. */
	public void method_2945(int entityId, class_1297.class_5529 reason) {
		class_1297 e = method_8469(entityId);
		if (e == null) return;
		e.remove();
		entities.remove(e);
	}
}

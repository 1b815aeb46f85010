/*
 * Lists the kill effects; toString returns the display label, such as "Soul Fire".
 */
package dev.soundfx;

public enum Fx {
	LGHTNG("Lightning"),
	FRWRK("Firework"),
	TOTM("Totem of Undying"),
	BLD("Blood"),
	SOUL("Soul Fire");
	final String label;
	Fx(String label) {
		this.label = label;
	}
	public String toString() {
		return label;
	}
}

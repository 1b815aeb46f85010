/*
 * Lists particle color choices with labels and 24-bit RGB values. CSTM comes last; for it, Fxs
 * reads Cfg.cus instead of rgb.
 */
package dev.soundfx;

public enum ParticleColor {
	RED("Red", 0xE02020),
	ORNG("Orange", 0xFF8000),
	YLW("Yellow", 0xFFE020),
	LIME("Lime", 0x80FF20),
	GRN("Green", 0x20B020),
	CYAN("Cyan", 0x20E0E0),
	BLUE("Blue", 0x2060FF),
	PRPL("Purple", 0x9020E0),
	PINK("Pink", 0xFF60C0),
	WHT("White", 0xFFFFFF),
	CSTM("Custom", 0x000000);
	final String label;
	final int rgb;
	ParticleColor(String label, int rgb) {
		this.label = label;
		this.rgb = rgb;
	}
	public String toString() {
		return label;
	}
}

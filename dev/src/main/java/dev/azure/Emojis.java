package dev.azure;

import java.util.Optional;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Emojis {
	static final String[][] EMOJIS = {
		{"heart", "\u2665"}, {"skull", "\u2620"}, {"fire", "\u2668"}, {"star", "\u2605"}, {"crown", "\u265B"},
		{"check", "\u2714"}, {"x", "\u2718"}, {"smile", "\u263A"}, {"sad", "\u2639"}, {"cool", "\u263B"},
		{"bolt", "\u26A1"}, {"gem", "\u25C6"}, {"sword", "\u2694"}, {"sun", "\u2600"}, {"moon", "\u263E"},
		{"note", "\u266A"}, {"flower", "\u273F"}, {"snow", "\u2744"}, {"anchor", "\u2693"}, {"peace", "\u262E"},
		{"warn", "\u26A0"}, {"coffee", "\u2615"}, {"phone", "\u260E"}, {"mail", "\u2709"}, {"plane", "\u2708"},
		{"umbrella", "\u2602"}, {"radio", "\u2622"}
	};
	static final String[][] EMOTICONS = {{"<3", "\u2665"}, {":)", "\u263A"}, {":(", "\u2639"}, {"B)", "\u263B"}};
	/**
	 * A glyph's code point is 0xE000 plus its row in EMOJIS, so "star" at row 3 is drawn as
	 * U+E003.
	 */
	static final int ART = EMOJIS.length;
	static final class_2583 EMOJI_STYLE = class_2583.field_24360
			.method_27704(new class_11719.class_11721(class_2960.method_60655("azure", "emoji")));
	public static String names() {
		StringBuilder b = new StringBuilder();
		for (String[] e : EMOJIS) b.append(':').append(e[0]).append(": ");
		return b.toString().trim();
	}
	/**
	 * Linear, case-sensitive match on the name column; returns -1 when no name matches.
	 */
	static int idx(String s) { for (int i = 0; i < EMOJIS.length; i++) if (EMOJIS[i][0].equals(s)) return i; return -1; }
	/**
	 * Compares only the first char of each symbol, and every symbol in the table is a single char.
	 */
	static int artIndex(char c) { for (int i = 0; i < ART; i++) if (EMOJIS[i][1].charAt(0) == c) return i; return -1; }
	public static String out(String s) {
		if (!Mod.live("emoji")) return s;
		StringBuilder b = new StringBuilder(); int p = 0;
		while (p < s.length()) {
			char c = s.charAt(p);
			if (c == ':') {
				int q = s.indexOf(':', p + 1);
				// If the name between the two colons is unknown, the first colon is copied and
				// scanning resumes at the next char. So in "::heart:" the second colon still opens
				// a match.
				int i = q < 0 ? -1 : idx(s.substring(p + 1, q));
				if (i >= 0) { b.append(EMOJIS[i][1]); p = q + 1; continue; }
			}
			boolean hit = false;
			// Emoticons count only as whole words: at the start or after a space, and ending at
			// the end or before a space. "hi :)" is converted; "a:)" is not.
			if (p == 0 || s.charAt(p - 1) == ' ')
				for (String[] e : EMOTICONS) if (s.startsWith(e[0], p) && (p + e[0].length() == s.length() || s.charAt(p + e[0].length()) == ' ')) {
					b.append(e[1]); p += e[0].length(); hit = true; break;
				}
			if (hit) continue;
			b.append(c); p++;
		}
		return b.toString();
	}
	// Replaces emoji names and symbols with private-use glyphs drawn in the azure:emoji font.
	public static class_2561 cv(class_2561 c) {
		if (!Mod.live("emoji")) return c;
		String all = c.getString();
		boolean any = false;
		// A quick scan of the flattened text lets a component with no colon and no symbol skip the
		// rebuild entirely.
		for (int i = 0; i < all.length() && !any; i++) if (all.charAt(i) == ':' || artIndex(all.charAt(i)) >= 0) any = true;
		if (!any) return c;
		class_5250 o = class_2561.method_43473();
		final boolean[] hit = {false};
		// Each styled segment is visited separately, so a name is matched only when it lies inside
		// one segment. Returning empty keeps the visit going.
		c.method_27658((st, t) -> {
			StringBuilder run = new StringBuilder(); int p = 0;
			while (p < t.length()) {
				char ch = t.charAt(p);
				int i = -1, len = 1;
				if (ch == ':') {
					int q = t.indexOf(':', p + 1);
					int k = q < 0 ? -1 : idx(t.substring(p + 1, q));
					if (k >= 0 && k < ART) { i = k; len = q - p + 1; }
				} else i = artIndex(ch);
				if (i < 0) { run.append(ch); p++; continue; }
				// Plain text gathered so far is flushed before the glyph, keeping the order and
				// the segment's own style.
				if (run.length() > 0) o.method_10852(class_2561.method_43470(run.toString()).method_27696(st));
				run.setLength(0);
				o.method_10852(class_2561.method_43470(String.valueOf((char) (0xE000 + i))).method_27696(st.method_27702(EMOJI_STYLE)));
				hit[0] = true; p += len;
			}
			if (run.length() > 0) o.method_10852(class_2561.method_43470(run.toString()).method_27696(st));
			return Optional.empty();
		}, class_2583.field_24360);
		// Returns the original component when nothing was replaced, for example text that only
		// contains an unknown ":name:".
		return hit[0] ? o : c;
	}
}

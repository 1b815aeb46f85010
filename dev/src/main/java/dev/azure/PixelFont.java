package dev.azure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Pixel glyphs of the azure font, drawn straight from its bitmap sheets so they stay sharp at
 * whole-number scales. The glyphs are read from the same font file the game uses for azure:azure
 * (bitmap and space providers). A string with a character the sheets lack is left to the game's
 * text renderer (see AzureFont).
 */
public class PixelFont {
    /** One glyph: the sheet it sits on, its cell, and how far it advances. */
    record G(class_2960 tex, int u, int v, int cw, int ch, int tw, int th, int w, int h, int asc, int adv) {}

    static Map<Integer, G> glyphs;

    /** Extra pixels after every glyph; AzureFont sets it for the bold pass. */
    public static int sp;

    /**
     * Runs once. glyphs is set before parsing, so a missing or broken font file leaves it empty
     * and every string falls back to the game's renderer.
     */
    static void load() {
        if (glyphs != null) return;
        glyphs = new HashMap<>();
        try (InputStream in = PixelFont.class.getResourceAsStream("/assets/azure/font/azure.json")) {
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement pe : o.getAsJsonArray("providers")) {
                JsonObject p = pe.getAsJsonObject();
                String type = p.get("type").getAsString();
                if (type.equals("space")) {
                    for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("advances").entrySet())
                        glyphs.putIfAbsent(e.getKey().codePointAt(0), new G(null, 0, 0, 0, 0, 0, 0, 0, 0, 0, e.getValue().getAsInt()));
                } else if (type.equals("bitmap")) {
                    bitmap(p);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // One sheet: rows of chars in equal cells; a glyph is as wide as its rightmost visible column.
    static void bitmap(JsonObject p) throws Exception {
        class_2960 file = class_2960.method_60654(p.get("file").getAsString());
        class_2960 tex = class_2960.method_60655(file.method_12836(), "textures/" + file.method_12832());
        BufferedImage im;
        try (InputStream in = PixelFont.class.getResourceAsStream("/assets/" + tex.method_12836() + "/" + tex.method_12832())) {
            im = ImageIO.read(in);
        }
        var rows = p.getAsJsonArray("chars");
        int nr = rows.size(), nc = rows.get(0).getAsString().codePointCount(0, rows.get(0).getAsString().length());
        int cw = im.getWidth() / nc, ch = im.getHeight() / nr;
        int h = p.has("height") ? p.get("height").getAsInt() : 8;
        int asc = p.get("ascent").getAsInt();
        for (int r = 0; r < nr; r++) {
            int[] cps = rows.get(r).getAsString().codePoints().toArray();
            for (int c = 0; c < cps.length; c++) {
                if (cps[c] == 0) continue;
                int w = 0;
                for (int x = cw - 1; x >= 0 && w == 0; x--)
                    for (int y = 0; y < ch; y++)
                        if ((im.getRGB(c * cw + x, r * ch + y) >>> 24) != 0) { w = x + 1; break; }
                int sw = Math.round(w * (float) h / ch);
                glyphs.putIfAbsent(cps[c], new G(tex, c * cw, r * ch, w, ch, im.getWidth(), im.getHeight(), sw, h, asc, sw + 1));
            }
        }
    }

    /** Whether every character of s has a glyph here. */
    public static boolean ok(String s) {
        load();
        if (glyphs.isEmpty()) return false;
        return s.codePoints().allMatch(glyphs::containsKey);
    }

    /** Width of s in pixels, sp included after each glyph. */
    public static int w(String s) {
        load();
        int w = 0;
        for (int cp : s.codePoints().toArray()) {
            G g = glyphs.get(cp);
            if (g != null) w += g.adv + sp;
        }
        return w;
    }

    /** Draws s with its top-left at (x, y) in argb; characters without a glyph are skipped. */
    public static void dr(class_332 ctx, String s, int x, int y, int argb) {
        load();
        int cx = x;
        for (int cp : s.codePoints().toArray()) {
            G g = glyphs.get(cp);
            if (g == null) continue;
            // The baseline sits 7 px down, as in the game's own font.
            if (g.tex != null && g.w > 0)
                ctx.method_25293(class_10799.field_56883, g.tex, cx, y + 7 - g.asc, g.u, g.v, g.w, g.h, g.cw, g.ch, g.tw, g.th, argb);
            cx += g.adv + sp;
        }
    }
}

/*
 * Draws small named icons at a given centre on a GUI draw context. The first call to has, dr or
 * draw reads icons.json once into names, indexByName and sheetHeight, which every later call
 * shares. draw asks has first: a name found in the file is blitted by dr from cell i of the PNG
 * sheet, at column i % 16 and row i / 16 of a 12-pixel grid. Any other name goes to a switch of
 * hand-built shapes made from ln, ring, disc and box, and a name the switch lacks gets a plain
 * ring.
 */
package dev.azure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public class Icons {
    /**
     * Null until loadNames first runs, then always a list, even an empty one if reading failed, so
     * its being non-null is what stops the file from being read again.
     */
    static List<String> names;
    /**
     * Each name mapped to the index of its first appearance in names; it stays null if loading
     * failed before the map was built, so readers must check for null.
     */
    static Map<String, Integer> indexByName;

    // === canvas primitives ===
    public static void ln(class_332 ctx, int x0, int y0, int x1, int y1, int color) {
        // One pixel is drawn per unit of the longer axis, so steep and shallow lines alike have no
        // gaps; for (0,0) to (4,2), steps is 4 and five pixels are drawn.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        // A zero-length line would divide by zero in the loop, so it is drawn as the single start
        // pixel instead.
        if (steps == 0) {
            ctx.method_25294(x0, y0, x0 + 1, y0 + 1, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            // The product is formed before the division and cast to float so rounding happens once
            // per point. For (0,0) to (4,2), the points are (0,0), (1,1), (2,1), (3,2), (4,2),
            // since Math.round(0.5f) and Math.round(1.5f) round up.
            int x = x0 + Math.round((float) ((x1 - x0) * i) / steps);
            int y = y0 + Math.round((float) ((y1 - y0) * i) / steps);
            ctx.method_25294(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * Passes a square of side 2r+1 with its top-left at (cx-r, cy-r), so the centre pixel sits in
     * the exact middle; r=5 spans cx-5 to cx+5. The radius is passed as r.
     */
    static void ring(class_332 ctx, int cx, int cy, int r, int color) {
        Ui.ro(ctx, cx - r, cy - r, r * 2 + 1, r * 2 + 1, r, color);
    }

    /**
     * Same square and radius as ring, handed to Ui.rr instead of Ui.ro.
     */
    static void disc(class_332 ctx, int cx, int cy, int r, int color) {
        Ui.rr(ctx, cx - r, cy - r, r * 2 + 1, r * 2 + 1, r, color);
    }

    /**
     * Forwards its rectangle and radius to Ui.ro unchanged; unlike ring, it takes a corner and a
     * size rather than a centre.
     */
    static void box(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        Ui.ro(ctx, x, y, w, h, r, color);
    }

    // === PNG icon sheet ===
    // 16 columns of 12px cells; names are listed in icons.json, optional "h" gives the sheet height.
    static int columns = 16;
    /**
     * Texture height given to every sheet blit so V coordinates scale correctly; it is replaced by
     * the optional "h" from icons.json, and the width is fixed at 192, which is 16 columns of 12
     * pixels.
     */
    static int sheetHeight = 120;

    /**
     * Lazy, one-time load of the name list; every entry point calls it, so none of them depends on
     * call order.
     */
    static void loadNames() {
        if (names != null) {
            return;
        }
        // Assigned before the read so that a missing or malformed file still counts as loaded; the
        // try is not repeated, and indexByName then stays null.
        names = new ArrayList<>();
        // A missing resource makes getResourceAsStream return null, and the reader built on it
        // then throws, which the catch below swallows like any parse error.
        try (InputStream in = Icons.class.getResourceAsStream("/assets/azure/icons.json")) {
            JsonObject o = JsonParser.parseReader(
                new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            for (JsonElement e : o.getAsJsonArray("names")) {
                names.add(e.getAsString());
            }
            indexByName = new HashMap<>();
            for (int i = 0; i < names.size(); i++) {
                // Duplicate names keep their first index, so a later cell listing the same name is
                // never reached by name; for names [a, b, a], a maps to 0.
                indexByName.putIfAbsent(names.get(i), i); // first index = primary
            }
            // Without "h", the height stays at its default of 120.
            if (o.has("h")) {
                sheetHeight = o.get("h").getAsInt();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports only names from icons.json, not the shapes drawn by the switch in draw, and it is
     * false for every name when loading failed.
     */
    public static boolean has(String name) {
        loadNames();
        return indexByName != null && indexByName.containsKey(name);
    }

    /**
     * Sheet texture in the azure namespace; the cell positions computed in dr assume its 16-column
     * layout.
     */
    static final class_2960 iconSheet = class_2960.method_60655("azure", "textures/gui/icons.png");

    static final class_2960 discordTexture = class_2960.method_60655("azure", "textures/gui/dc.png");

    /** Draws one icon cell from the sprite sheet, centered at (cx,cy), scaled 1x-3x by size; "discord" has its own texture. */
    public static void dr(class_332 ctx, String name, int cx, int cy, int size, int color) {
        // Loaded here too because dr is public and may be called without going through draw or
        // has.
        loadNames();
        // "discord" is drawn from its own 13x11 texture whether or not it is listed in icons.json.
        if (name.equals("discord")) {
            // Scale steps from size: 30 and above gives 3, 18 to 29 gives 2, anything smaller
            // gives 1. At size 14 the full 13x11 image is drawn at 1x, with its top-left at (cx-6,
            // cy-5).
            int ds = size >= 30 ? 3 : size >= 18 ? 2 : 1;
            ctx.method_25293(class_10799.field_56883, discordTexture, cx - 6 * ds, cy - 5 * ds,
                0.0F, 0.0F, 13 * ds, 11 * ds, 13, 11, 13, 11, color);
            return;
        }
        // An unknown name, or a failed load, draws nothing and leaves the caller's layout
        // untouched.
        Integer ix = indexByName == null ? null : indexByName.get(name);
        if (ix == null) {
            return;
        }
        int i = ix;
        // Same scale steps as the discord branch, so both kinds of icon grow together at the same
        // sizes.
        int is = (size >= 30) ? 3 : (size >= 18 ? 2 : 1);
        // The U and V of the cell come from its index: i = 20 gives column 4 and row 1, so u = 48
        // and v = 12. An 11x11 region of the 12-pixel cell is drawn at 11*is pixels, starting 5*is
        // left of and above the centre.
        ctx.method_25293(class_10799.field_56883, iconSheet, cx - 5*is, cy - 5*is,
            (i % columns) * 12.0F, (i / columns) * 12.0F, 11*is, 11*is, 11, 11,
            192, sheetHeight, color);
    }

    /** Draw a named icon centered at (cx, cy); falls back to a ring. */
    public static void draw(class_332 ctx, String name, int cx, int cy, int color) {
        // Sheet icons always come first, at size 14, which is scale 1; a sheet entry with the same
        // name as a case below hides that case.
        if (has(name)) {
            dr(ctx, name, cx, cy, 14, color);
            return;
        }
        // Fallback shapes drawn from primitives, kept within about 7 pixels of the centre so they
        // match the 11-pixel sheet cells. An unlisted name falls to the default ring.
        switch (name) {
            case "power":
                // Power symbol: ring with a vertical stroke.
                ring(ctx, cx, cy + 1, 5, color);
                ln(ctx, cx, cy - 7, cx, cy - 1, color);
                break;
            case "search":
                // Magnifier.
                ring(ctx, cx - 1, cy - 1, 4, color);
                ln(ctx, cx + 2, cy + 2, cx + 6, cy + 6, color);
                break;
            case "eye":
                // Eye: wide pill ring + center pupil.
                box(ctx, cx - 7, cy - 4, 15, 9, 4, color);
                disc(ctx, cx, cy, 2, color);
                break;
            case "cross":
                // Plus/cross.
                ln(ctx, cx - 6, cy, cx - 2, cy, color);
                ln(ctx, cx + 2, cy, cx + 6, cy, color);
                ln(ctx, cx, cy - 6, cx, cy - 2, color);
                ln(ctx, cx, cy + 2, cx, cy + 6, color);
                break;
            case "box":
                // Box with a lid seam.
                box(ctx, cx - 5, cy - 5, 11, 11, 2, color);
                ln(ctx, cx - 5, cy - 1, cx + 5, cy - 1, color);
                break;
            case "keys":
                // Keys: three squares.
                box(ctx, cx - 3, cy - 6, 6, 5, 1, color);
                box(ctx, cx - 7, cy, 6, 5, 1, color);
                box(ctx, cx + 1, cy, 6, 5, 1, color);
                break;
            case "drop":
                // Drop: circle + point.
                disc(ctx, cx, cy + 2, 4, color);
                ln(ctx, cx, cy - 6, cx + 4, cy, color);
                ln(ctx, cx, cy - 6, cx - 4, cy, color);
                break;
            case "gauge":
                // Gauge: dial + needle.
                box(ctx, cx - 7, cy - 7, 15, 15, 7, color);
                ln(ctx, cx, cy + 1, cx + 3, cy - 3, color);
                disc(ctx, cx, cy + 1, 1, color);
                break;
            case "pin":
                // Pin: ring + point.
                ring(ctx, cx, cy - 2, 4, color);
                ln(ctx, cx - 3, cy + 1, cx, cy + 6, color);
                ln(ctx, cx + 3, cy + 1, cx, cy + 6, color);
                break;
            case "wifi":
                // Four filled bars 2 pixels wide, all ending at cy+6, with tops rising in steps of
                // 3 from cy+3 to cy-6, so each bar is taller than the one on its left.
                ctx.method_25294(cx - 6, cy + 3, cx - 4, cy + 6, color);
                ctx.method_25294(cx - 2, cy, cx, cy + 6, color);
                ctx.method_25294(cx + 2, cy - 3, cx + 4, cy + 6, color);
                ctx.method_25294(cx + 6, cy - 6, cx + 8, cy + 6, color);
                break;
            case "flask":
                ln(ctx, cx - 2, cy - 6, cx - 2, cy - 1, color);
                ln(ctx, cx + 2, cy - 6, cx + 2, cy - 1, color);
                ln(ctx, cx - 2, cy - 1, cx - 6, cy + 5, color);
                ln(ctx, cx + 2, cy - 1, cx + 6, cy + 5, color);
                ln(ctx, cx - 6, cy + 5, cx + 6, cy + 5, color);
                ln(ctx, cx - 3, cy - 6, cx + 3, cy - 6, color);
                break;
            case "sun":
                disc(ctx, cx, cy, 3, color);
                ln(ctx, cx, cy - 7, cx, cy - 5, color);
                ln(ctx, cx, cy + 5, cx, cy + 7, color);
                ln(ctx, cx - 7, cy, cx - 5, cy, color);
                ln(ctx, cx + 5, cy, cx + 7, cy, color);
                ln(ctx, cx - 5, cy - 5, cx - 4, cy - 4, color);
                ln(ctx, cx + 4, cy + 4, cx + 5, cy + 5, color);
                ln(ctx, cx + 4, cy - 4, cx + 5, cy - 5, color);
                ln(ctx, cx - 5, cy + 5, cx - 4, cy + 4, color);
                break;
            case "clock":
                ring(ctx, cx, cy, 6, color);
                ln(ctx, cx, cy, cx, cy - 4, color);
                ln(ctx, cx, cy, cx + 3, cy, color);
                break;
            case "cloud":
                disc(ctx, cx - 3, cy + 1, 3, color);
                disc(ctx, cx + 3, cy + 1, 3, color);
                disc(ctx, cx, cy - 2, 4, color);
                break;
            case "rocket":
                box(ctx, cx - 2, cy - 7, 5, 11, 2, color);
                ln(ctx, cx - 2, cy + 1, cx - 5, cy + 5, color);
                ln(ctx, cx + 2, cy + 1, cx + 5, cy + 5, color);
                disc(ctx, cx, cy - 3, 1, color);
                break;
            case "shield":
                ln(ctx, cx - 5, cy - 5, cx + 5, cy - 5, color);
                ln(ctx, cx - 5, cy - 5, cx - 5, cy + 1, color);
                ln(ctx, cx + 5, cy - 5, cx + 5, cy + 1, color);
                ln(ctx, cx - 5, cy + 1, cx, cy + 6, color);
                ln(ctx, cx + 5, cy + 1, cx, cy + 6, color);
                break;
            case "tag":
                box(ctx, cx - 6, cy - 3, 13, 7, 2, color);
                disc(ctx, cx - 3, cy, 1, color);
                break;
            case "crown":
                ln(ctx, cx - 6, cy + 4, cx - 6, cy - 3, color);
                ln(ctx, cx - 6, cy - 3, cx - 2, cy + 1, color);
                ln(ctx, cx - 2, cy + 1, cx, cy - 5, color);
                ln(ctx, cx, cy - 5, cx + 2, cy + 1, color);
                ln(ctx, cx + 2, cy + 1, cx + 6, cy - 3, color);
                ln(ctx, cx + 6, cy - 3, cx + 6, cy + 4, color);
                ln(ctx, cx - 6, cy + 4, cx + 6, cy + 4, color);
                break;
            case "hand":
                box(ctx, cx - 4, cy - 1, 9, 7, 2, color);
                for (int f = 0; f < 4; f++) {
                    // Fingers at x = cx-3, cx-1, cx+1 and cx+3 rise from the palm's top edge; the
                    // middle two (f 1 and 2) reach cy-6 and the outer two stop 2 pixels lower, at
                    // cy-4.
                    ln(ctx, cx - 3 + f * 2, cy - 1, cx - 3 + f * 2, cy - 6 + (f == 1 || f == 2 ? 0 : 2), color);
                }
                break;
            case "ghost":
                box(ctx, cx - 5, cy - 6, 11, 12, 5, color);
                disc(ctx, cx - 2, cy - 2, 1, color);
                disc(ctx, cx + 2, cy - 2, 1, color);
                break;
            case "zoom":
                ring(ctx, cx - 1, cy - 1, 5, color);
                ln(ctx, cx + 3, cy + 3, cx + 7, cy + 7, color);
                break;
            case "chev":
                ln(ctx, cx - 6, cy - 5, cx - 1, cy, color);
                ln(ctx, cx - 1, cy, cx - 6, cy + 5, color);
                ln(ctx, cx, cy - 5, cx + 5, cy, color);
                ln(ctx, cx + 5, cy, cx, cy + 5, color);
                break;
            case "user":
                disc(ctx, cx, cy - 3, 3, color);
                box(ctx, cx - 5, cy + 2, 11, 5, 2, color);
                break;
            case "chat":
                box(ctx, cx - 7, cy - 5, 15, 10, 3, color);
                // Three single pixels at cx-4, cx and cx+4 on row cy-1, set inside the rounded
                // box.
                ctx.method_25294(cx - 4, cy - 1, cx - 3, cy, color);
                ctx.method_25294(cx, cy - 1, cx + 1, cy, color);
                ctx.method_25294(cx + 4, cy - 1, cx + 5, cy, color);
                break;
            case "music":
                ln(ctx, cx + 2, cy - 6, cx + 2, cy + 3, color);
                ln(ctx, cx + 2, cy - 6, cx + 6, cy - 4, color);
                disc(ctx, cx - 1, cy + 4, 2, color);
                break;
            case "bars":
                ctx.method_25294(cx - 6, cy + 1, cx - 4, cy + 6, color);
                ctx.method_25294(cx - 2, cy - 3, cx, cy + 6, color);
                ctx.method_25294(cx + 2, cy - 6, cx + 4, cy + 6, color);
                break;
            case "star":
                // Ten segments traced point to point around the outline, ending back at the top
                // point (cx, cy-6) so the outline closes.
                ln(ctx, cx, cy - 6, cx + 2, cy - 1, color);
                ln(ctx, cx + 2, cy - 1, cx + 7, cy - 1, color);
                ln(ctx, cx + 7, cy - 1, cx + 3, cy + 2, color);
                ln(ctx, cx + 3, cy + 2, cx + 5, cy + 7, color);
                ln(ctx, cx + 5, cy + 7, cx, cy + 4, color);
                ln(ctx, cx, cy + 4, cx - 5, cy + 7, color);
                ln(ctx, cx - 5, cy + 7, cx - 3, cy + 2, color);
                ln(ctx, cx - 3, cy + 2, cx - 7, cy - 1, color);
                ln(ctx, cx - 7, cy - 1, cx - 2, cy - 1, color);
                ln(ctx, cx - 2, cy - 1, cx, cy - 6, color);
                break;
            case "heart":
                disc(ctx, cx - 3, cy - 2, 3, color);
                disc(ctx, cx + 3, cy - 2, 3, color);
                ln(ctx, cx - 6, cy, cx, cy + 6, color);
                ln(ctx, cx + 6, cy, cx, cy + 6, color);
                break;
            case "palette":
                ring(ctx, cx, cy, 6, color);
                disc(ctx, cx - 2, cy - 2, 1, color);
                disc(ctx, cx + 2, cy - 2, 1, color);
                disc(ctx, cx, cy + 2, 1, color);
                break;
            case "sliders":
                ln(ctx, cx - 6, cy - 3, cx + 6, cy - 3, color);
                ln(ctx, cx - 6, cy + 3, cx + 6, cy + 3, color);
                disc(ctx, cx - 2, cy - 3, 2, color);
                disc(ctx, cx + 3, cy + 3, 2, color);
                break;
            case "bolt":
                ln(ctx, cx + 2, cy - 7, cx - 3, cy + 1, color);
                ln(ctx, cx - 3, cy + 1, cx + 2, cy + 1, color);
                ln(ctx, cx + 2, cy + 1, cx - 2, cy + 7, color);
                break;
            case "layers":
                ln(ctx, cx - 7, cy - 1, cx, cy - 5, color);
                ln(ctx, cx, cy - 5, cx + 7, cy - 1, color);
                ln(ctx, cx + 7, cy - 1, cx, cy + 3, color);
                ln(ctx, cx, cy + 3, cx - 7, cy - 1, color);
                ln(ctx, cx - 7, cy + 3, cx, cy + 7, color);
                ln(ctx, cx, cy + 7, cx + 7, cy + 3, color);
                break;
            case "grid":
                box(ctx, cx - 6, cy - 6, 5, 5, 1, color);
                box(ctx, cx + 1, cy - 6, 5, 5, 1, color);
                box(ctx, cx - 6, cy + 1, 5, 5, 1, color);
                box(ctx, cx + 1, cy + 1, 5, 5, 1, color);
                break;
            case "gear":
                ring(ctx, cx, cy, 4, color);
                ln(ctx, cx, cy - 7, cx, cy - 5, color);
                ln(ctx, cx, cy + 5, cx, cy + 7, color);
                ln(ctx, cx - 7, cy, cx - 5, cy, color);
                ln(ctx, cx + 5, cy, cx + 7, cy, color);
                break;
            case "globe":
                ring(ctx, cx, cy, 6, color);
                ln(ctx, cx - 6, cy, cx + 6, cy, color);
                box(ctx, cx - 3, cy - 6, 7, 13, 3, color);
                break;
            case "access":
                disc(ctx, cx, cy - 5, 1, color);
                ln(ctx, cx - 6, cy - 2, cx + 6, cy - 2, color);
                ln(ctx, cx, cy - 2, cx, cy + 2, color);
                ln(ctx, cx, cy + 2, cx - 3, cy + 7, color);
                ln(ctx, cx, cy + 2, cx + 3, cy + 7, color);
                break;
            case "sword":
                ln(ctx, cx - 5, cy + 5, cx + 5, cy - 5, color);
                ln(ctx, cx - 5, cy + 1, cx - 1, cy + 5, color);
                break;
            case "gem":
                ln(ctx, cx - 5, cy - 2, cx - 2, cy - 6, color);
                ln(ctx, cx - 2, cy - 6, cx + 2, cy - 6, color);
                ln(ctx, cx + 2, cy - 6, cx + 5, cy - 2, color);
                ln(ctx, cx + 5, cy - 2, cx, cy + 6, color);
                ln(ctx, cx, cy + 6, cx - 5, cy - 2, color);
                ln(ctx, cx - 5, cy - 2, cx + 5, cy - 2, color);
                break;
            case "cube":
                box(ctx, cx - 5, cy - 5, 11, 11, 1, color);
                // The offset top edge is joined to the front box by two short diagonals from its
                // upper corners, which gives the shape depth.
                ln(ctx, cx - 5, cy - 5, cx - 2, cy - 7, color);
                ln(ctx, cx + 6, cy - 5, cx + 8, cy - 7, color);
                ln(ctx, cx - 2, cy - 7, cx + 8, cy - 7, color);
                break;
            case "flame":
                ring(ctx, cx, cy + 2, 4, color);
                ln(ctx, cx, cy - 7, cx - 3, cy - 1, color);
                ln(ctx, cx, cy - 7, cx + 3, cy - 1, color);
                break;
            case "skull":
                ring(ctx, cx, cy - 1, 5, color);
                disc(ctx, cx - 2, cy - 1, 1, color);
                disc(ctx, cx + 2, cy - 1, 1, color);
                ln(ctx, cx - 2, cy + 5, cx + 2, cy + 5, color);
                break;
            case "cape":
                ln(ctx, cx - 4, cy - 6, cx + 4, cy - 6, color);
                ln(ctx, cx - 4, cy - 6, cx - 6, cy + 6, color);
                ln(ctx, cx + 4, cy - 6, cx + 6, cy + 6, color);
                ln(ctx, cx - 6, cy + 6, cx + 6, cy + 6, color);
                break;
            default:
                // Any name neither in the sheet nor in the cases above still draws something, a
                // radius-5 ring.
                ring(ctx, cx, cy, 5, color); // fallback ring
                break;
        }
    }
}

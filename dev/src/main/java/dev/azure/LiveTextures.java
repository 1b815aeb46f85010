/*
 * Replaces sprites and textures at runtime with images supplied as BufferedImages. put searches
 * every atlas for the sprite named by the id and paints the image into that atlas over the sprite.
 * If no atlas holds it, put registers a whole new texture under the textures/ path instead. An
 * image whose height is a whole multiple of the frame height becomes an animation: applySprite
 * records an AnimState and tick later writes each following frame. Each upload goes through
 * nativeImage, which resamples and pads, then writeFrame, which fills the mip levels by repeated
 * halving. The static fields mismatch, animStates, HD and hdCounter carry state from one call to
 * the next.
 */
package dev.azure;

import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import dev.melnolia.mixin.AsAcc;
import dev.melnolia.mixin.GaAcc;
import dev.melnolia.mixin.GiAcc;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1060;
import net.minecraft.class_12137;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5611;
import net.minecraft.class_7764;
import net.minecraft.class_777;

import org.joml.Vector3fc;

public class LiveTextures {
    /**
     * applySprite looks up a sprite's contents here. When an entry exists, it writes the image
     * into that entry's per-frame textures instead of the atlas. Because this is a WeakHashMap,
     * entries go away once their key is no longer reachable elsewhere.
     */
    public static final Map<class_7764, class_7764.class_12298> ANI = new WeakHashMap<>();

    /**
     * One animated sprite's upload: the whole strip image, the frame size in source pixels, the
     * padding border, the current frame index and the ticks counted toward frameTicks.
     */
    static class AnimState {
        class_1059 atlas;
        class_1058 sprite;
        GpuTexture texture;
        BufferedImage image;
        int frameCount;
        int frameTicks;
        int frameWidth;
        int frameHeight;
        int padding;
        int frame;
        int ticks;
    }

    static final List<AnimState> animStates = new ArrayList<>();
    /**
     * Reset at the start of each put and returned by it. applySprite sets it when a non-item
     * sprite's width differs from the image width, or when an item's transparency differs.
     */
    static boolean mismatch;

    /**
     * Maps a sprite id to the upscaled texture registered for it. The counter below makes each new
     * id distinct, such as azure:hd/0, then azure:hd/1.
     */
    public static final Map<class_2960, class_2960> HD = new HashMap<>();
    public static boolean inhd;
    static int hdCounter;

    /**
     * Emits the quad's four vertices with UVs rescaled from the sprite's rectangle in the atlas to
     * 0..1. For example, with u0 = 0.25 and u1 = 0.5, a vertex at u = 0.375 becomes 0.5.
     */
    public static void quad(class_4587.class_4665 entry, class_4588 consumer, class_777 quad, int color, int light, int overlay) {
        class_1058 sprite = quad.comp_3724();
        float u0 = sprite.method_4594();
        float du = sprite.method_4577() - u0;
        float v0 = sprite.method_4593();
        float dv = sprite.method_4575() - v0;
        class_2350 dir = quad.comp_3723();
        for (int i = 0; i < 4; i++) {
            Vector3fc p = quad.method_76648(i);
            long uv = quad.method_76649(i);
            float u = (class_5611.method_76641(uv) - u0) / du;
            float v = (class_5611.method_76642(uv) - v0) / dv;
            consumer.method_56824(entry, p.x(), p.y(), p.z())
                    .method_39415(color)
                    .method_22913(u, v)
                    .method_22922(overlay)
                    .method_60803(light)
                    .method_60831(entry, dir.method_10148(), dir.method_10164(), dir.method_10165());
        }
    }

    /**
     * The id must end in a four-character extension, which is cut off: "block/stone.png" gives
     * "block/stone". The image is applied in every atlas holding the sprite.
     */
    public static boolean put(String id, BufferedImage image, int frameTime) {
        class_310 client = class_310.method_1551();
        String path = id.substring(0, id.length() - 4);
        class_2960 spriteId = class_2960.method_60656(path);
        // Drops the first path segment, so "particle/flame" gives "flame". This is tried only for
        // particle paths.
        class_2960 alt = class_2960.method_60656(path.substring(path.indexOf('/') + 1));
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] found = {false};
        mismatch = false;
        client.method_72703().method_73156((atlas, sprites) -> {
            class_1058 s = getSprite(sprites, spriteId);
            // A lookup that yields sprites.method_73023() is treated the same as a missing sprite.
            if (s == null || s == sprites.method_73023()) s = path.startsWith("particle/") ? getSprite(sprites, alt) : null;
            if (s == null || s == sprites.method_73023()) return;
            found[0] = true;
            applySprite(sprites, s, image, frameTime);
        });
        if (found[0]) return mismatch;
        class_2960 tex = class_2960.method_60656("textures/" + id);
        class_1044 existing = client.method_1531().method_4619(tex);
        GpuTexture gpu = existing.method_68004();
        // The aspect ratios are compared by cross-multiplying in long, so large sizes cannot
        // overflow. A 32x16 image against a 64x32 texture gives 32*32 == 16*64 and passes.
        if (gpu != null && (long) image.getWidth() * gpu.getHeight(0) != (long) image.getHeight() * gpu.getWidth(0)) return true;
        // The replacement texture is given the existing texture's field_63613 value in its
        // initializer block, so that setting carries over.
        class_12137 meta = existing.method_75484();
        class_1011 ni = nativeImage(image, 0, 0, image.getWidth(), image.getHeight(), image.getWidth(), image.getHeight(), 0);
        client.method_1531().method_4616(tex, new class_1043(() -> "azure_style", ni) {{
            field_63613 = meta;
        }});
        return false;
    }

    /**
     * Advances each animation once every frameTicks calls. For example, frameTicks 2 moves the
     * frame on every second call. One encoder is created, and only when some frame is written. The
     * GUI refresh runs once at the end if any written sprite's id starts with item/.
     */
    public static void tick() {
        if (animStates.isEmpty()) return;
        CommandEncoder encoder = null;
        boolean inv = false;
        Iterator<AnimState> it = animStates.iterator();
        while (it.hasNext()) {
            AnimState state = it.next();
            // Drops states whose atlas now holds a different texture, or whose texture is closed,
            // so nothing is written into a released texture.
            if (state.atlas.method_68004() != state.texture || state.texture.isClosed()) { it.remove(); continue; }
            if (++state.ticks < state.frameTicks) continue;
            state.ticks = 0;
            // Wraps the frame index: with four frames the index runs 0, 1, 2, 3, 0.
            state.frame = (state.frame + 1) % state.frameCount;
            if (encoder == null) encoder = RenderSystem.getDevice().createCommandEncoder();
            class_7764 meta = state.sprite.method_45851();
            writeFrame(encoder, state.texture, nativeImage(state.image, 0, state.frame * state.frameHeight,
                    state.frameWidth, state.frameHeight, meta.method_45807(), meta.method_45815(), state.padding),
                    state.sprite.method_35806(), state.sprite.method_35807());
            if (meta.method_45816().method_12832().startsWith("item/")) inv = true;
        }
        if (inv) gui();
    }

    public static void gui() {
        // Any Throwable from the accessor chain is swallowed, so a failed refresh does not stop
        // tick.
        try { ((GiAcc) ((GaAcc) class_310.method_1551().field_1773).azgr()).azinv(); }
        catch (Throwable __) { }
    }

    static class_1058 getSprite(class_1059 atlas, class_2960 id) {
        // A lookup that throws IllegalStateException is reported as null, which callers treat as
        // not found.
        try { return atlas.method_4608(id); }
        catch (IllegalStateException e) { return null; }
    }

    static GpuTexture getTexture(String id) {
        class_2960 spriteId = class_2960.method_60656(id.substring(0, id.length() - 4));
        GpuTexture[] out = {null};
        class_310.method_1551().method_72703().method_73156((atlas, sprites) -> {
            class_1058 s = getSprite(sprites, spriteId);
            if (s == null || s == sprites.method_73023()) return;
            // Keeps the texture of the first atlas that holds a real sprite; later atlases are
            // ignored.
            if (out[0] == null) out[0] = sprites.method_68004();
        });
        return out[0];
    }

    static void applySprite(class_1059 atlas, class_1058 sprite, BufferedImage image, int frameTime) {
        class_7764 meta = sprite.method_45851();
        int w = meta.method_45807(), h = meta.method_45815();
        int fw = image.getWidth();
        // Frame height is scaled to keep the sprite's aspect ratio. For a 16x16 sprite and a
        // 32x128 image, fw = 32, fh = 32 and rows = 4. For a 32x40 image, 40 % 32 is not 0, so
        // rows = 1 and fh = 32. The max(1, ...) keeps the modulo divisor nonzero.
        int fh = Math.max(1, fw * h / w);
        int rows = image.getHeight() % fh == 0 ? Math.max(1, image.getHeight() / fh) : 1;
        if (rows == 1) fh = Math.min(fh, image.getHeight());
        if (fw != w && !meta.method_45816().method_12832().startsWith("item/")) mismatch = true;

        class_1060 textureManager = class_310.method_1551().method_1531();
        // Any earlier upscaled texture for this sprite is released on every apply, even when no
        // new one is made.
        class_2960 oldHd = HD.remove(meta.method_45816());
        if (oldHd != null) textureManager.method_4615(oldHd);
        // Only single-frame images wider than the sprite get a separate texture.
        if (fw > w && rows == 1) {
            class_2960 hdId = class_2960.method_60655("azure", "hd/" + (hdCounter++));
            BufferedImage big = upscale(image, fw, fh);
            textureManager.method_4616(hdId, new class_1043(() -> "azure_hd",
                    nativeImage(big, 0, 0, big.getWidth(), big.getHeight(), big.getWidth(), big.getHeight(), 0)));
            HD.put(meta.method_45816(), hdId);
        }
        // an item whose transparency differs from the original sprite changes its shape
        if (!mismatch && meta.method_45816().method_12832().startsWith("item/")) {
            // Maps each sprite pixel to its source pixel. It compares whether that pixel has zero
            // alpha with method_45810(0, x, y) and stops at the first difference.
            for (int y = 0; y < h && !mismatch; y++)
                for (int x = 0; x < w && !mismatch; x++) {
                    int px = Math.min(image.getWidth() - 1, x * fw / w);
                    int py = Math.min(image.getHeight() - 1, y * fh / h);
                    if ((image.getRGB(px, py) >>> 24) == 0 != meta.method_45810(0, x, y)) mismatch = true;
                }
        }
        // Removes any earlier animation for this sprite, so applying it again never leaves two
        // running.
        animStates.removeIf(s -> s.sprite == sprite);

        class_7764.class_12298 anim = ANI.get(meta);
        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
        if (anim == null) {
            GpuTexture texture = atlas.method_68004();
            if (texture == null || texture.isClosed()) return;
            // The padding is the gap between where u0 lands in the atlas and method_35806(). With
            // u0 * width = 130 and an x of 128, padding is 2, and the padded image written at 128
            // puts the sprite at 130.
            int padding = Math.max(0, Math.round(sprite.method_4594() * texture.getWidth(0)) - sprite.method_35806());
            writeFrame(encoder, texture, nativeImage(image, 0, 0, fw, fh, w, h, padding), sprite.method_35806(), sprite.method_35807());
            // The first frame is written now; tick writes the rest only when there are several
            // rows.
            if (rows > 1) {
                AnimState state = new AnimState();
                state.atlas = atlas;
                state.sprite = sprite;
                state.texture = texture;
                state.image = image;
                state.frameCount = rows;
                state.frameTicks = Math.max(1, frameTime);
                state.frameWidth = fw;
                state.frameHeight = fh;
                state.padding = padding;
                animStates.add(state);
            }
        } else {
            Map<Integer, GpuTextureView> frames = ((AsAcc) anim).azfr();
            for (Map.Entry<Integer, GpuTextureView> entry : frames.entrySet()) {
                GpuTexture texture = entry.getValue().texture();
                if (texture.isClosed()) continue;
                // Each frame texture gets its key modulo the row count, written at 0,0 without
                // padding. Keys 0 to 3 with two rows give 0, 1, 0, 1.
                int index = entry.getKey() % rows;
                writeFrame(encoder, texture, nativeImage(image, 0, index * fh, fw, fh, w, h, 0), 0, 0);
            }
        }
    }

    static BufferedImage upscale(BufferedImage image, int w, int h) {
        // Type 2 is TYPE_INT_ARGB. Coordinates are clamped, so a source smaller than w x h repeats
        // its last row and column.
        BufferedImage base = new BufferedImage(w, h, 2);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                base.setRGB(x, y, image.getRGB(Math.min(image.getWidth() - 1, x), Math.min(image.getHeight() - 1, y)));
        // fill mostly transparent pixels that are surrounded by opaque ones
        int[][] offsets = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        // Border pixels are skipped, so all four neighbours exist. base is read while it is
        // written, so a pixel filled here can count as opaque for later ones.
        for (int y = 1; y < h - 1; y++)
            for (int x = 1; x < w - 1; x++) {
                if ((base.getRGB(x, y) >>> 24) >= 128) continue;
                int r = 0, g = 0, b = 0, n = 0;
                for (int[] off : offsets) {
                    int c = base.getRGB(x + off[0], y + off[1]);
                    if ((c >>> 24) < 128) continue;
                    r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
                }
                // A pixel with at least three opaque neighbours gets their average colour, fully
                // opaque.
                if (n >= 3) base.setRGB(x, y, 0xFF000000 | (r / n << 16) | (g / n << 8) | (b / n));
            }
        // w is always positive here, so the passes below are never reached
        if (w > 0) return base;
        BufferedImage out = base;
        for (int pass = 0; pass < 4; pass++) {
            BufferedImage next = new BufferedImage(w, h, 2);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int c = out.getRGB(x, y);
                    if ((c >>> 24) != 0 || (c & 0xFFFFFF) != 0) { next.setRGB(x, y, c); continue; }
                    int r = 0, g = 0, b = 0, n = 0;
                    for (int dy = -1; dy <= 1; dy++)
                        for (int dx = -1; dx <= 1; dx++) {
                            int xx = x + dx, yy = y + dy;
                            if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                            int o = out.getRGB(xx, yy);
                            if ((o >>> 24) == 0 && (o & 0xFFFFFF) == 0) continue;
                            r += (o >> 16) & 0xFF; g += (o >> 8) & 0xFF; b += o & 0xFF; n++;
                        }
                    next.setRGB(x, y, n == 0 ? 0 : ((r / n << 16) | (g / n << 8) | (b / n)) | ((r / n + g / n + b / n) == 0 ? 0x010101 : 0));
                }
            out = next;
        }
        int scale = Math.max(1, Math.min(4, 1024 / Math.max(w, h)));
        if (scale == 1) return out;
        BufferedImage big = new BufferedImage(w * scale, h * scale, 2);
        Graphics2D g = big.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setComposite(AlphaComposite.Src);
        g.drawImage(out, 0, 0, w * scale, h * scale, null);
        g.dispose();
        return big;
    }

    // uploads the image to every mip level, halving it for each level; closes the image afterwards
    static void writeFrame(CommandEncoder encoder, GpuTexture texture, class_1011 image, int offsetX, int offsetY) {
        int width = image.method_4307(), height = image.method_4323();
        for (int mip = 0; mip < texture.getMipLevels(); mip++) {
            // Stops once a level would be under one pixel. A 16-wide image with six mip levels
            // writes 16, 8, 4, 2 and 1, and the offsets are halved alongside.
            if (width >> mip < 1 || height >> mip < 1) break;
            if (mip > 0) {
                class_1011 down = half(image);
                image.close();
                image = down;
            }
            encoder.writeToTexture(texture, image, mip, 0, offsetX >> mip, offsetY >> mip, width >> mip, height >> mip, 0, 0);
        }
        image.close();
    }

    // scales a region of the image to tw x th and adds a border of repeated edge pixels
    static class_1011 nativeImage(BufferedImage image, int ox, int oy, int cw, int ch, int tw, int th, int padding) {
        class_1011 out = new class_1011(tw + padding * 2, th + padding * 2, false);
        for (int y = 0; y < th + padding * 2; y++)
            for (int x = 0; x < tw + padding * 2; x++) {
                // Clamping to the target area makes the padding border repeat the edge pixels. The
                // coordinates are then scaled nearest-neighbour into the cw x ch region. With tw =
                // 16 and cw = 32, sx = 5 reads source column ox + 10.
                int sx = Math.min(tw - 1, Math.max(0, x - padding));
                int sy = Math.min(th - 1, Math.max(0, y - padding));
                int px = Math.min(image.getWidth() - 1, ox + sx * cw / tw);
                int py = Math.min(image.getHeight() - 1, oy + sy * ch / th);
                out.method_61941(x, y, image.getRGB(px, py));
            }
        return out;
    }

    /**
     * Averages each 2x2 block per channel, alpha included. Odd sizes round down, so a width of 5
     * gives 2. A 1-pixel side stays 1 by clamping the second sample onto the first.
     */
    static class_1011 half(class_1011 image) {
        int w = Math.max(1, image.method_4307() / 2);
        int h = Math.max(1, image.method_4323() / 2);
        class_1011 out = new class_1011(w, h, false);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int dy = 0; dy < 2; dy++)
                    for (int dx = 0; dx < 2; dx++) {
                        int c = image.method_61940(Math.min(image.method_4307() - 1, x * 2 + dx), Math.min(image.method_4323() - 1, y * 2 + dy));
                        a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                    }
                out.method_61941(x, y, (a / 4 << 24) | (r / 4 << 16) | (g / 4 << 8) | (b / 4));
            }
        return out;
    }
}

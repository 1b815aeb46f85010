package dev.azure;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.awt.Color;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;

/**
 * Shared batcher for the world effects (trails, jump rings, pearl trails, break pieces). Between
 * begin and end the view rotation sits on the model-view stack and everything goes into BS,
 * flushed at end. Positions are camera-relative. Also holds the soft textures the effects sample
 * and the colour helpers they share.
 */
public class EffectBatch {
    public static final class_4597.class_4598 BS = class_4597.method_22991(new class_9799(1024 * 1024));

    // glow disc, soft ring and box edge, painted on first use
    public static final class_2960 glw = class_2960.method_60655("azure", "fx_glow");
    public static final class_2960 rng = class_2960.method_60655("azure", "fx_ring");
    public static final class_2960 edg = class_2960.method_60655("azure", "fx_edge");
    static boolean built;

    /** The view rotation of the running batch; cam() reads it. */
    static final Matrix4f view = new Matrix4f();

    // 15728880 is 0xF000F0, full block and sky light.
    static final int FULL_LIGHT = 15728880;

    /** A texture from an image, sampled with linear filtering. */
    public static class_1043 lt(String name, class_1011 img) {
        return new class_1043(() -> name, img) {{
            field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
        }};
    }

    static void build() {
        if (built) return;
        built = true;
        class_1060 tm = class_310.method_1551().method_1531();
        // glow: a Gaussian disc, white, alpha falling from the centre
        class_1011 g = new class_1011(64, 64, false);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) {
            double dx = (x - 31.5) / 32, dy = (y - 31.5) / 32;
            double a = Math.exp(-(dx * dx + dy * dy) * 4.5) * Math.max(0, 1 - Math.sqrt(dx * dx + dy * dy));
            g.method_61941(x, y, ((int) Math.round(255 * a) << 24) | 0xFFFFFF);
        }
        tm.method_4616(glw, lt("azure fx glow", g));
        // ring: a thin bright band near the rim with a faint inner fill
        class_1011 r = new class_1011(128, 128, false);
        for (int y = 0; y < 128; y++) for (int x = 0; x < 128; x++) {
            double dx = (x - 63.5) / 64, dy = (y - 63.5) / 64;
            double d = Math.sqrt(dx * dx + dy * dy);
            double a = Math.exp(-Math.pow((d - 0.9) * 18, 2)) + (d < 0.9 ? 0.12 * d / 0.9 : 0);
            r.method_61941(x, y, ((int) Math.round(255 * Math.min(1, a)) << 24) | 0xFFFFFF);
        }
        tm.method_4616(rng, lt("azure fx ring", r));
        // edge: bright along the border of the square, faint inside
        class_1011 e = new class_1011(32, 32, false);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) {
            int b = Math.min(Math.min(x, 31 - x), Math.min(y, 31 - y));
            double a = b == 0 ? 1 : b == 1 ? 0.7 : b == 2 ? 0.3 : 0.1;
            e.method_61941(x, y, ((int) Math.round(255 * a) << 24) | 0xFFFFFF);
        }
        tm.method_4616(edg, lt("azure fx edge", e));
    }

    /** Starts a batch drawn with the given view rotation. */
    public static void begin(Matrix4f v) {
        build();
        view.set(v);
        Matrix4fStack mv = RenderSystem.getModelViewStack();
        mv.pushMatrix();
        mv.mul(v);
    }

    /** Draws everything buffered since begin and restores the model-view stack. */
    public static void end() {
        BS.method_22993();
        RenderSystem.getModelViewStack().popMatrix();
    }

    /** Camera right and up, as world directions, for quads that face the viewer. */
    public static Vector3f[] cam() {
        return new Vector3f[]{view.positiveX(new Vector3f()), view.positiveY(new Vector3f())};
    }

    /** rgb with alpha a (0..1, clamped) on top. */
    public static int ca(int rgb, float a) {
        return (Math.max(0, Math.min(255, Math.round(a * 255))) << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Colour for the effects' colour choice: 0 the Azure accent, 1 the custom colour c1, 2 a
     * rainbow that runs over time, offset by hue; anything else a soft white.
     */
    public static int ac(int mode, int c1, float hue) {
        return switch (mode) {
            case 0 -> Hud.ac() & 0xFFFFFF;
            case 1 -> Rows.cv(c1) & 0xFFFFFF;
            case 2 -> Color.HSBtoRGB((float) (((hue + System.currentTimeMillis() / 4000.0) % 1 + 1) % 1), 0.75f, 1f) & 0xFFFFFF;
            default -> 0xF4F1EA;
        };
    }

    static void vx(class_4588 v, double x, double y, double z, int c, float u, float w, float nx, float ny, float nz) {
        v.method_22912((float) x, (float) y, (float) z).method_39415(c).method_22913(u, w)
                .method_22922(class_4608.field_21444).method_60803(FULL_LIGHT).method_22914(nx, ny, nz);
    }

    /** A textured quad, p in corner order, seen from both sides. */
    static void quad(class_4588 v, double[][] p, int c, float nx, float ny, float nz) {
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int k = 0; k < 4; k++) vx(v, p[k][0], p[k][1], p[k][2], c, uv[k][0], uv[k][1], nx, ny, nz);
        for (int k = 3; k >= 0; k--) vx(v, p[k][0], p[k][1], p[k][2], c, uv[k][0], uv[k][1], -nx, -ny, -nz);
    }

    /** A flat square on the ground, r from the centre to each side, filled with the bound texture. */
    public static void ring(class_4588 v, double x, double y, double z, double r, int c) {
        quad(v, new double[][]{{x - r, y, z - r}, {x - r, y, z + r}, {x + r, y, z + r}, {x + r, y, z - r}}, c, 0, 1, 0);
    }

    /** A square of half size s facing the camera, a and b from cam(). */
    public static void bb(class_4588 v, Vector3f a, Vector3f b, double x, double y, double z, float s, int c) {
        double[][] p = new double[4][];
        float[][] k = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        for (int i = 0; i < 4; i++)
            p[i] = new double[]{x + (a.x * k[i][0] + b.x * k[i][1]) * s, y + (a.y * k[i][0] + b.y * k[i][1]) * s,
                    z + (a.z * k[i][0] + b.z * k[i][1]) * s};
        Vector3f n = a.cross(b, new Vector3f());
        quad(v, p, c, n.x, n.y, n.z);
    }

    /** The six faces of a box, each filled with the bound texture. */
    public static void box(class_4588 v, double x0, double y0, double z0, double x1, double y1, double z1, int c) {
        quad(v, new double[][]{{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}}, c, 0, 0, -1);
        quad(v, new double[][]{{x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {x0, y0, z1}}, c, 0, 0, 1);
        quad(v, new double[][]{{x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {x0, y0, z0}}, c, -1, 0, 0);
        quad(v, new double[][]{{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}}, c, 1, 0, 0);
        quad(v, new double[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}}, c, 0, 1, 0);
        quad(v, new double[][]{{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}}, c, 0, -1, 0);
    }
}

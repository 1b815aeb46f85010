/*
 * Holds one glow layer's settings as public ints with defaults, plus a factory for six of them and
 * a clamp that forces each value into range.
 */
package dev.pribelio;

public class Lay {
  public boolean on = true;
  public int col = 0xFF4FD8, rad = 55, str = 35, fal = 100,
      anim = 1, spd = 100, blend = Gpu.NONE, rng = 64, max = 64;

  public static Lay of(int col, int rad, int str, int anim, int rng, int max) {
    Lay layer = new Lay();
    layer.col = col;
    layer.rad = rad;
    layer.str = str;
    layer.anim = anim;
    layer.rng = rng;
    layer.max = max;
    return layer;
  }
  public void clamp() {
    // Keeps only the low 24 bits, so 0x12FF4FD8 becomes 0xFF4FD8.
    col &= 0xFFFFFF;
    // Each bound is inclusive: rad 700 becomes 500, and rad 3 becomes 10.
    rad = Math.max(10, Math.min(500, rad));
    str = Math.max(0, Math.min(500, str));
    fal = Math.max(25, Math.min(300, fal));
    anim = Math.max(0, Math.min(4, anim));
    spd = Math.max(10, Math.min(500, spd));
    // Limited to the two blend modes GlowPass.pipe holds.
    blend = Math.max(0, Math.min(1, blend));
    rng = Math.max(8, Math.min(128, rng));
    // 256 matches the point slots in the GlowPass uniform buffer.
    max = Math.max(1, Math.min(256, max));
  }
}

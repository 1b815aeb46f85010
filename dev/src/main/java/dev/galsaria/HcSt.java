package dev.galsaria;

/**
 * Per-render-state flash data. hcP is the part of the hurt time still left, 1 at the hit (the fade's
 * start) down to 0 at its end, and 1 for an entity not hurt; hcSelf marks the local player.
 */
public interface HcSt {
    float hcP();

    boolean hcSelf();

    void hcSet(float p, boolean self);

    boolean hcFig();

    void hcFig(boolean f);
}

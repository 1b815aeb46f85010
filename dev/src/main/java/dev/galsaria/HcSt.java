package dev.galsaria;

/**
 * Per-render-state flash data. hcP is fade progress from 0 to 1, where 1 means not flashing, and
 * hcSelf marks the local player.
 */
public interface HcSt {
    float hcP();

    boolean hcSelf();

    void hcSet(float p, boolean self);

    boolean hcFig();

    void hcFig(boolean f);
}

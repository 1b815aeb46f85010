/*
 * Mixes HcSt into class_10042 render states, giving each state its own fade progress, local-player
 * flag and figure flag, set at state capture and read at model submit.
 */
package dev.galsaria.mixin;

import dev.galsaria.HcSt;

import net.minecraft.class_10042;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10042.class)
public abstract class LvStMxn implements HcSt {
    /**
     * Defaults to 1, the fade's start value, until hcSet stores one.
     */
    @Unique
    private float progress = 1;
    @Unique
    private boolean self;
    @Unique
    private boolean figure;

    @Override
    public float hcP() {
        return this.progress;
    }

    @Override
    public boolean hcSelf() {
        return this.self;
    }

    @Override
    public boolean hcFig() {
        return this.figure;
    }

    @Override
    public void hcFig(boolean f) {
        this.figure = f;
    }

    @Override
    public void hcSet(float p, boolean s) {
        this.progress = p;
        this.self = s;
    }
}

/*
 * Lets mixin code read and write a per-render-state item opacity.
 */
package dev.itop;

public interface OpacityAccess {
    int itopGet();

    void itopSet(int v);
}

/*
 * Lets CrystalOptimizer call cool() on the client object, which MineMxn implements.
 */
package dev.pelbenor;

public interface CooldownAccess {
    void cool();
}

/*
 * Walks TotemParticles.list backwards each frame, so removing an entry does not skip the next one,
 * and feeds each particle to GlowPoints. When method_3086 returns false, the particle is dropped
 * from the list. If dur is positive it leaves a Ghost at its last position that keeps glowing
 * while it fades. peakAlpha records each live particle's brightest alpha so the ghost can start
 * near it.
 */
package dev.zalvinex;

import dev.tortenex.mixin.PtAcc;
import dev.tortenex.mixin.QdAcc;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import net.minecraft.class_3532;
import net.minecraft.class_703;

public class Emitters {
    /** a particle that has died: keeps glowing at its last spot and color while fading out */
    static final class Ghost {
        double x, y, z;
        int col;
        float alpha;
        long birthTime;
        int id;
    }

    static final ArrayList<Ghost> ghosts = new ArrayList<>();
    /**
     * Identity keys track each particle object itself, whatever its equals does.
     */
    static final IdentityHashMap<class_703, Float> peakAlpha = new IdentityHashMap<>();

    public static void gather() {
        long now = System.currentTimeMillis();
        // dur is in tenths of a second, so dur 5 gives 500 ms.
        long life = Cfg.c.dur * 100L;
        for (int i = TotemParticles.list.size() - 1; i >= 0; i--) {
            class_703 p = TotemParticles.list.get(i);
            PtAcc acc = (PtAcc) p;
            QdAcc quad = (QdAcc) p;
            // With pc on, the particle's own colour, capped at 1 per channel, is packed into RGB.
            // Otherwise the current layer colour is used.
            int col = Cfg.c.pc
                    ? ((int) (Math.min(1f, quad.r()) * 255) << 16)
                    | ((int) (Math.min(1f, quad.g()) * 255) << 8)
                    | (int) (Math.min(1f, quad.b()) * 255)
                    : GlowPoints.cur.col;
            if (!p.method_3086()) {
                Float pk = peakAlpha.remove(p);
                if (life > 0) {
                    Ghost ghost = new Ghost();
                    ghost.x = acc.x();
                    ghost.y = acc.y();
                    ghost.z = acc.z();
                    ghost.col = col;
                    // The ghost starts at 80% of the peak alpha, capped at 1, so a peak of 0.9
                    // gives 0.72. When no peak was recorded it starts at 0.6.
                    ghost.alpha = (pk == null ? 0.6f : Math.min(1f, pk * 0.8f));
                    ghost.birthTime = now;
                    // Keeping the live particle's id keeps its animation phase continuous after
                    // death.
                    ghost.id = System.identityHashCode(p);
                    ghosts.add(ghost);
                }
                TotemParticles.list.remove(i);
                continue;
            }
            // Interpolates between the previous and current position by the partial tick for
            // smooth motion.
            double x = class_3532.method_16436(GlowPoints.partialTicks, acc.xo(), acc.x());
            double y = class_3532.method_16436(GlowPoints.partialTicks, acc.yo(), acc.y());
            double z = class_3532.method_16436(GlowPoints.partialTicks, acc.zo(), acc.z());
            float al = Math.max(0f, quad.al());
            if (life > 0) peakAlpha.merge(p, al, Math::max); // still alive: remember its brightness for the ghost
            GlowPoints.add(x, y, z, 0.7f, col, al, System.identityHashCode(p));
        }
        for (int i = ghosts.size() - 1; i >= 0; i--) {
            Ghost ghost = ghosts.get(i);
            // fade falls from 1 to 0 over life ms. Math.max prevents a division by zero when dur
            // is 0, and that case is discarded just below.
            float fade = 1f - (float) (now - ghost.birthTime) / Math.max(1, life);
            if (fade <= 0 || life == 0) {
                ghosts.remove(i);
                continue;
            }
            // Squaring the fade makes it drop fast at first, so halfway through the ghost shows at
            // a quarter of its starting alpha.
            GlowPoints.add(ghost.x, ghost.y, ghost.z, 0.7f, ghost.col, ghost.alpha * fade * fade, ghost.id);
        }
    }
}

package dev.snippet;

import dev.azure.Hud;
import dev.azure.Ui;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class viw extends class_437 {

    public final class_437 p;
    public final File f;
    public img t;

    public viw(class_437 p, File f) {
        super(class_2561.method_43470(f.getName()));
        this.p = p;
        this.f = f;
    }

    @Override
    protected void method_25426() {
        releaseTexture();
        try {
            t = new img(img.rd(f,
                this.field_22789 - 40,
                this.field_22790 - 60,
                field_22787.method_22683().method_4495(),
                true));
        } catch (Exception ignored) {}

        int y = this.field_22790 - 30;
        int x = this.field_22789 / 2 - 205;
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
            .method_46434(x, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Copy"), b -> CompletableFuture.runAsync(() -> {
            String er = null;
            try {
                dalsavik.cp(f);
            } catch (Throwable e) {
                er = e.toString();
            }
            String fer = er;
            field_22787.execute(() -> {
                b.method_25355(class_2561.method_43470(fer == null ? "Copied!" : "Error!"));
                if (fer != null && field_22787.field_1724 != null) {
                    field_22787.field_1724.method_7353(
                        class_2561.method_43470("Copy failed: " + fer).method_27692(class_124.field_1061), false);
                }
            });
        })).method_46434(x + 105, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Open"), b -> class_156.method_668().method_672(f.getParentFile()))
            .method_46434(x + 210, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Delete"), b -> field_22787.method_1507(new del(this, f)))
            .method_46434(x + 315, y, 100, 20).method_46431());
    }

    void releaseTexture() {
        if (t != null) t.fr();
        t = null;
    }

    @Override
    public void method_25394(class_332 c, int mx, int my, float d) {
        super.method_25394(c, mx, my, d);
        if (t == null) return;
        int x = (this.field_22789 - t.gw) / 2;
        int y = 10 + (this.field_22790 - 60 - t.gh) / 2;
        int ac = Hud.ac() & 0xFFFFFF;
        Ui.glow(c, x - 3, y - 3, t.gw + 6, t.gh + 6, 8, ac, 0.4f);
        Ui.rr(c, x - 3, y - 3, t.gw + 6, t.gh + 6, 8, Ui.al(Ui.tn(0x0A0714), 0.95f));
        c.method_70845(t.id, x, y, x + t.gw, y + t.gh, 0.0f, 1.0f, 0.0f, 1.0f);
        Ui.ro(c, x - 3, y - 3, t.gw + 6, t.gh + 6, 8, Ui.al(ac, 0.7f));
    }

    @Override
    public void method_25432() {
        releaseTexture();
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(p);
    }
}

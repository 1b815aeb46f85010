package dev.snippet;

import dev.azure.Hud;
import dev.azure.Ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class gal extends class_437 {

    static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dalsavik-ld");
        t.setDaemon(true);
        return t;
    });

    public static class GalleryItem {
        public File f;
        public img t;
        public boolean ld;
        public int x, y, w, h;
    }

    final class_437 parent;
    public List<GalleryItem> l = new ArrayList<>();

    int scrollOffset;
    int generation;

    public gal(class_437 parent) {
        super(class_2561.method_43470("Gallery"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        generation++;
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
            .method_46434(5, 5, 50, 20).method_46431());

        releaseTextures();
        File[] fs = new File(field_22787.field_1697, "screenshots").listFiles((d, n) -> n.endsWith(".png"));
        if (fs == null) return;
        Arrays.sort(fs, Comparator.comparingLong(File::lastModified).reversed());
        for (File f : fs) {
            GalleryItem i = new GalleryItem();
            i.f = f;
            l.add(i);
        }
        scrollOffset = Math.min(scrollOffset, maxScroll());
    }

    void releaseTextures() {
        for (GalleryItem i : l) {
            if (i.t != null) i.t.fr();
        }
        l.clear();
    }

    int getScale() {
        return field_22787.method_22683().method_4495();
    }

    int columns() {
        return Math.max(1, (field_22789 - 30) / 110);
    }

    public int x0() {
        return (field_22789 - columns() * 110 + 10) / 2;
    }

    int maxScroll() {
        int rows = (l.size() + columns() - 1) / columns();
        return Math.max(0, 40 + rows * 70 - field_22790);
    }

    public void lay() {
        int cs = columns();
        int k = 0;
        int x0 = x0();
        for (GalleryItem i : l) {
            int cx = x0 + k % cs * 110;
            int cy = 40 + k / cs * 70 - scrollOffset;
            if (i.t == null) {
                i.w = 100;
                i.h = 60;
            } else {
                i.w = i.t.gw;
                i.h = i.t.gh;
            }
            i.x = cx + (100 - i.w) / 2;
            i.y = cy + (60 - i.h) / 2;
            k++;
        }
    }

    public int at(double mx, double my) {
        for (int k = 0; k < l.size(); k++) {
            GalleryItem i = l.get(k);
            if (mx >= i.x && mx < i.x + i.w && my >= i.y && my < i.y + i.h) return k;
        }
        return -1;
    }

    void loadThumbnail(GalleryItem i) {
        i.ld = true;
        int g = generation;
        int s = getScale();
        class_310 m = field_22787;
        executor.execute(() -> {
            try {
                img.pre r = img.rd(i.f, 100, 60, s, cfg.c.dwn);
                m.execute(() -> {
                    if (g != generation) {
                        r.n().close();
                        return;
                    }
                    i.t = new img(r);
                });
            } catch (Exception ignored) {}
        });
    }

    @Override
    public void method_25394(class_332 c, int mx, int my, float d) {
        super.method_25394(c, mx, my, d);
        int ac = Hud.ac() & 0xFFFFFF;
        Ui.ts(c, "Gallery", this.field_22789 / 2.0f - Ui.w("Gallery", 14f) / 2.0f, 9.0f, 14f, 0xFFFFFF, 1.0f);
        String n = l.size() + (l.size() == 1 ? " screenshot" : " screenshots");
        Ui.tx(c, n, this.field_22789 - Ui.w(n) - 10, 12, 0xFFFFFF, 0.45f);

        lay();
        int h = at(mx, my);
        for (int k = 0; k < l.size(); k++) {
            GalleryItem i = l.get(k);
            if (i.y + i.h < 0 || i.y > this.field_22790) continue;
            if (k == h) Ui.glow(c, i.x - 2, i.y - 2, i.w + 4, i.h + 4, 6, ac, 0.5f);
            Ui.rr(c, i.x - 2, i.y - 2, i.w + 4, i.h + 4, 6, Ui.al(k == h ? ac : 0xFFFFFF, k == h ? 0.3f : 0.07f));
            if (i.t == null) {
                if (!i.ld) loadThumbnail(i);
                c.method_25294(i.x, i.y, i.x + i.w, i.y + i.h, 0x20FFFFFF);
            } else {
                c.method_70845(i.t.id, i.x, i.y, i.x + i.w, i.y + i.h, 0.0f, 1.0f, 0.0f, 1.0f);
            }
            if (k == h) {
                Ui.ro(c, i.x - 2, i.y - 2, i.w + 4, i.h + 4, 6, Ui.al(ac, 0.95f));
                Ui.cx(c, i.f.getName(), this.field_22789 / 2, 30, 0xFFFFFF, 0.6f);
            }
        }
    }

    @Override
    public boolean method_25401(double mx, double my, double hx, double vy) {
        scrollOffset = Math.max(0, Math.min(maxScroll(), (int) (scrollOffset - vy * 20)));
        return true;
    }

    @Override
    public boolean method_25402(class_11909 e, boolean b) {
        if (super.method_25402(e, b)) return true;
        lay();
        int i = at(e.comp_4798(), e.comp_4799());
        if (i < 0) return false;
        field_22787.method_1507(new viw(this, l.get(i).f));
        return true;
    }

    @Override
    public void method_25432() {
        generation++;
        releaseTextures();
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}

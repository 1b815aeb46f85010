package dev.snippet;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class img {

    static int counter;

    public final class_2960 id;
    public final int gw;
    public final int gh;
    public final int pw;
    public final int ph;

    public record pre(class_1011 n, int gw, int gh) {}

    public img(pre p) {
        this.gw = p.gw();
        this.gh = p.gh();
        this.pw = p.n().method_4307();
        this.ph = p.n().method_4323();
        this.id = class_2960.method_60655("dalsavik", "t/" + counter++);
        class_310.method_1551().method_1531().method_4616(
            id, new class_1043(() -> "dalsavik", p.n()));
    }

    public static pre rd(File f, int bw, int bh, int sc, boolean dn) throws Exception {
        try (InputStream s = Files.newInputStream(f.toPath())) {
            class_1011 n = class_1011.method_4309(s);
            int ow = n.method_4307();
            int oh = n.method_4323();
            double r = Math.min((double) bw * sc / ow, (double) bh * sc / oh);
            int gw = Math.max(1, (int) (ow * r / sc));
            int gh = Math.max(1, (int) (oh * r / sc));
            if (dn && gw * sc < ow) {
                class_1011 o = new class_1011(n.method_4318(), gw * sc, gh * sc, false);
                n.method_4300(0, 0, ow, oh, o);
                n.close();
                n = o;
            }
            return new pre(n, gw, gh);
        }
    }

    public void fr() {
        class_310.method_1551().method_1531().method_4615(id);
    }
}

package dev.snippet;

import dev.azure.Hud;
import dev.azure.Ui;

import java.io.File;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class del extends class_437 {

    final class_437 parent;
    final File file;

    public del(class_437 parent, File file) {
        super(class_2561.method_43470("Delete this screenshot?"));
        this.parent = parent;
        this.file = file;
    }

    @Override
    protected void method_25426() {
        int y = this.field_22790 / 2;
        int x = this.field_22789 / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("Yes"), b -> {
            file.delete();
            field_22787.method_1507(parent instanceof viw viewer ? viewer.p : parent);
        }).method_46434(x - 105, y, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("No"), b -> method_25419())
            .method_46434(x + 5, y, 100, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 c, int mx, int my, float d) {
        super.method_25420(c, mx, my, d);
        int ac = Hud.ac() & 0xFFFFFF;
        int cw = 260;
        int cx = (this.field_22789 - cw) / 2;
        int cy = this.field_22790 / 2 - 62;
        Ui.glow(c, cx, cy, cw, 112, 12, ac, 0.35f);
        Ui.rr(c, cx, cy, cw, 112, 12, Ui.al(Ui.tn(0x090714), 0.96f));
        Ui.ro(c, cx, cy, cw, 112, 12, Ui.al(0xFFFFFF, 0.14f));
    }

    @Override
    public void method_25394(class_332 c, int mx, int my, float d) {
        super.method_25394(c, mx, my, d);
        Ui.cx(c, this.field_22785.getString(), this.field_22789 / 2, this.field_22790 / 2 - 48, 0xFFFFFF, 1.0f);
        Ui.cx(c, file.getName(), this.field_22789 / 2, this.field_22790 / 2 - 32, 0xFFFFFF, 0.45f);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}

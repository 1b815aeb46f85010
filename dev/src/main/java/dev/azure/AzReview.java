/*
 * Collects a 1–5 star rating and up to 400 characters of text, then posts them as a JSON body to
 * "/review" on a background thread. Clicks set the rating, start a post or go back, while typed
 * characters, backspace and Ctrl+V edit text. The busy and done flags gate editing and posting:
 * post sets busy, and the worker's result clears it and sets done on success or error on failure.
 * After done the text is locked and Post stays disabled. msg and error drive the status line
 * beside the buttons.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class AzReview extends class_437 {

    final class_437 parent;
    int rating = 0;
    String text = "";
    String msg = "";
    boolean error;
    boolean busy;

    /**
     * Set only after a successful post and never cleared here, so one instance can send at most
     * one review.
     */
    boolean done;

    int panelX;
    int panelY;
    int panelWidth;
    int panelHeight;

    public AzReview(class_437 parent) {
        super(class_2561.method_43470("Review"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Called on every init; post calls it again if Api.base is still empty.
        Api.url();
        panelWidth = Math.min(380, field_22789 - 40);
        panelHeight = 236;
        panelX = (field_22789 - panelWidth) / 2;
        // The panel height is fixed at 236, so on short windows panelY floors at 10 and the panel
        // can run past the bottom.
        panelY = Math.max(10, (field_22790 - panelHeight) / 2);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        float t = ((class_156.method_658() % 1000000L)) / 1000f;
        Visuals.bg(g, t, 1f);
    }

    // Word-wraps to the given pixel width, hard-splitting words that are too long
    List<String> wrap(String s, int width) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // The -1 limit keeps empty pieces, so "a  b" splits into "a", "", "b" and rejoins with
        // both spaces, and a trailing space survives, which lets the caret move past it.
        for (String word : s.split(" ", -1)) {
            String test = line.length() == 0 ? word : line + " " + word;
            if (Ui.w(test) <= width) {
                line = new StringBuilder(test);
            } else {
                if (line.length() > 0) out.add(line.toString());
                line = new StringBuilder(word);
                // cut shrinks from length-1 until the prefix passes the Ui.w check or reaches 1,
                // so each chunk holds at least one character and the loop always makes progress.
                while (Ui.w(line.toString()) > width && line.length() > 1) {
                    int cut = line.length() - 1;
                    while (cut > 1 && Ui.w(line.substring(0, cut)) > width) cut--;
                    out.add(line.substring(0, cut));
                    line = new StringBuilder(line.substring(cut));
                }
            }
        }
        // The last line is added even when empty, so the list is never empty; the caret code
        // relies on lines.get(lines.size() - 1).
        out.add(line.toString());
        return out;
    }

    int starX(int i) {
        // Stars sit 26 apart from panelX+16, so star 4 starts at panelX+120; each hit box is 22
        // wide.
        return panelX + 16 + i * 26;
    }

    boolean hit(double mx, double my, int x, int y, int w, int h) {
        // Half-open test: a point on the right or bottom edge misses.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        method_25420(g, mouseX, mouseY, partialTick);
        final int accent = Hud.ac() & 0xFFFFFF;

        Ui.glow(g, panelX, panelY, panelWidth, panelHeight, 14, accent, 0.35f);
        Ui.rr(g, panelX, panelY, panelWidth, panelHeight, 14, Ui.al(Ui.tn(0x0C0A1A), 0.94f));
        Ui.ro(g, panelX, panelY, panelWidth, panelHeight, 14, Ui.al(0xFFFFFF, 0.14f));
        Ui.ts(g, "Write a review", panelX + 16, panelY + 14, 14f, 0xFFFFFF, 1f);

        String who = field_22787.method_1548().method_1676();
        Ui.tx(g, "as " + who, panelX + 16, panelY + 36, 0xFFFFFF, 0.5f);

        for (int i = 0; i < 5; i++) {
            // rating 3 fills stars 0, 1 and 2; rating 0 leaves all five hollow.
            boolean filled = i < rating;
            boolean hover = hit(mouseX, mouseY, starX(i), panelY + 54, 22, 22);
            Icons.dr(g, filled ? "starf" : "star", starX(i) + 11, panelY + 65, 18 + (hover ? 2 : 0),
                    Ui.al(filled ? 0xFFD24A : 0xFFFFFF, filled ? 1f : (hover ? 0.7f : 0.3f)));
        }

        int bx = panelX + 16;
        int by = panelY + 84;
        int bw = panelWidth - 32;
        int bh = 90;
        Ui.rr(g, bx, by, bw, bh, 8, Ui.al(0x000000, 0.4f));
        Ui.ro(g, bx, by, bw, bh, 8, Ui.al(0xFFFFFF, 0.14f));

        List<String> lines = wrap(text, bw - 16);
        // Blinks by the parity of class_156.method_658() / 500 and is hidden while posting or
        // after success.
        boolean caret = !busy && !done && ((class_156.method_658() / 500) % 2 == 0);
        if (text.isEmpty()) Ui.tx(g, "Type what you think of Azure", bx + 8, by + 8, 0xFFFFFF, 0.3f);
        // Only the last 7 lines fit in the box
        int start = Math.max(0, lines.size() - 7);
        for (int i = start; i < lines.size(); i++) {
            Ui.tx(g, lines.get(i), bx + 8, by + 8 + (i - start) * 11, 0xFFFFFF, 1f);
        }
        if (caret) {
            String last = lines.get(lines.size() - 1);
            int cx = bx + 8 + Ui.w(last);
            // Uses the same row offset as the text loop, one pixel higher, so the caret follows
            // the last visible line.
            int cy = by + 7 + ((lines.size() - 1) - start) * 11;
            g.method_25294(cx, cy, cx + 1, cy + 10, Ui.al(accent, 1f));
        }
        Ui.tx(g, text.length() + "/400", bx + bw - Ui.w(text.length() + "/400") - 2, by + bh + 4, 0xFFFFFF, 0.4f);

        // The same conditions guard the Post click in method_25402; keep both in step.
        boolean can = rating > 0 && text.trim().length() >= 10 && !busy && !done;
        btn(g, mouseX, mouseY, accent, panelX + 16, panelY + panelHeight - 38, 96, 22, done ? "Posted" : busy ? "Posting..." : "Post", can);
        btn(g, mouseX, mouseY, accent, panelX + 120, panelY + panelHeight - 38, 70, 22, "Back", true);
        if (!msg.isEmpty())
            Ui.tx(g, msg, panelX + 200, panelY + panelHeight - 33, error ? 0xFF8080 : 0x8BE9B0, 1f);
    }

    void btn(class_332 g, int mx, int my, int accent, int x, int y, int w, int h, String t, boolean on) {
        boolean hover = on && hit(mx, my, x, y, w, h);
        Ui.rr(g, x, y, w, h, 10,
                Ui.al(Visuals.mix(Ui.tn(0x0C0A1A), accent, hover ? 0.55f : (on ? 0.3f : 0.05f)), 0.9f));
        Ui.ro(g, x, y, w, h, 10, Ui.al(hover || on ? accent : 0xFFFFFF, on ? 0.8f : 0.15f));
        Ui.ts(g, t, x + (w - Ui.w(t, 9f)) / 2f, y + h / 2f - 4f, 9f, 0xFFFFFF, on ? 1f : 0.4f);
    }

    void post() {
        if (Api.base.isEmpty()) {
            error = true;
            msg = "Not connected yet, try again";
            Api.url();
            return;
        }
        busy = true;
        error = false;
        msg = "";
        // The name and the trimmed text go through Api.q, while rating is inserted as a bare
        // number, and "s" is always "game".
        String body = "{\"n\":" + Api.q(field_22787.method_1548().method_1676()) + ",\"r\":" + rating
                + ",\"t\":" + Api.q(text.trim()) + ",\"s\":\"game\"}";
        // The worker only calls Api.post; every field change is handed to field_22787.execute
        // instead of being written from this thread.
        Thread th = new Thread(() -> {
            try {
                Api.post("/review", body);
                field_22787.execute(() -> {
                    busy = false;
                    done = true;
                    msg = "Thanks, it shows once approved";
                });
            } catch (Throwable t) {
                field_22787.execute(() -> {
                    busy = false;
                    error = true;
                    // A failure whose message contains "429" gets the too-many text; any other
                    // failure, including a null message, gets the text hint.
                    msg = t.getMessage() != null && t.getMessage().contains("429") ? "Too many reviews, try later" : "Check your text, no links";
                });
            }
        }, "azure-review");
        // As a daemon, the thread does not keep the JVM alive at exit.
        th.setDaemon(true);
        th.start();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean dbl) {
        for (int i = 0; i < 5; i++) {
            if (hit(click.comp_4798(), click.comp_4799(), starX(i), panelY + 54, 22, 22)) {
                // Star i sets rating i+1; stars still respond while busy or done.
                rating = i + 1;
                Sounds.p("click");
                return true;
            }
        }
        if (hit(click.comp_4798(), click.comp_4799(), panelX + 16, panelY + panelHeight - 38, 96, 22) && rating > 0 && text.trim().length() >= 10 && !busy && !done) {
            Sounds.p("click");
            post();
            return true;
        }
        if (hit(click.comp_4798(), click.comp_4799(), panelX + 120, panelY + panelHeight - 38, 70, 22)) {
            method_25419();
            return true;
        }
        return super.method_25402(click, dbl);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        String s = input.method_74226();
        // Rejects input whose first character is below 32 and stops accepting once text reaches
        // 400 characters.
        if (!busy && !done && !s.isEmpty() && s.charAt(0) >= 32 && text.length() < 400) {
            text += s;
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // 259 = backspace
        if (input.comp_4795() == 259 && !text.isEmpty() && !busy && !done) {
            // Removes exactly one trailing character.
            text = text.substring(0, text.length() - 1);
            return true;
        }
        // 86 = V, pasted with Ctrl
        if (input.comp_4795() == 86 && input.method_74240() && !busy && !done) {
            // Line breaks become spaces, and the result is cut to 400 characters: 390 existing
            // plus 20 pasted keeps only the first 10 pasted.
            String c = field_22787.field_1774.method_1460().replace("\n", " ").replace("\r", " ");
            text = (text + c).substring(0, Math.min(400, (text + c).length()));
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        // Same as the Back button: returns to parent.
        field_22787.method_1507(parent);
    }
}

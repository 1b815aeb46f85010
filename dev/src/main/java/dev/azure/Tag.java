package dev.azure;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5250;

public class Tag {

    // style for the \uE000 tag glyph, drawn in the azure:tag font
    static final class_2583 tagStyle = class_2583.field_24360.method_27704(
            new class_11719.class_11721(class_2960.method_60655("azure", "tag")));

    // whether the named player gets the tag
    public static boolean has(String name) {
        // tagshow 0 hides every tag. Your own name is tagged only while tagshare is 1, and others
        // only when their lowercased name is in Online.users.
        if (name == null || Cfg.gi("tagshow", 1) != 1) return false;
        String me = class_310.method_1551().method_1548().method_1676();
        if (name.equalsIgnoreCase(me)) return Cfg.gi("tagshare", 1) == 1;
        return Online.users.contains(name.toLowerCase());
    }

    public static class_2561 add(String name, class_2561 component) {
        if (!has(name)) return component;
        if (component.getString().indexOf(57344) >= 0) return component; // no stacking
        class_5250 t = class_2561.method_43470("\uE000").method_27696(tagStyle);
        // The tag and a space go into a new empty component ahead of the original, so the
        // original's style does not reach the tag.
        return class_2561.method_43473().method_10852(t).method_27693(" ").method_10852(component);
    }

    public static class_2561 chat(class_2561 component) {
        if (component.method_10851() instanceof class_2588 ttc
                && ttc.method_11022().startsWith("chat.type.") && ttc.method_11023().length > 0
                && ttc.method_11023()[0] instanceof class_2561 sender) {
            Object[] args = ttc.method_11023().clone();
            // prefer the sender's insertion text as the name, else its displayed text
            String n = sender.method_10866().method_10955() != null
                    ? sender.method_10866().method_10955() : sender.getString();
            args[0] = add(n, sender);
            class_5250 rebuilt = class_2561.method_43469(ttc.method_11022(), args);
            // The rebuilt translation takes over the original's style and siblings, so only the
            // first argument differs.
            rebuilt.method_10862(component.method_10866());
            for (class_2561 s : component.method_10855()) rebuilt.method_10852(s);
            return rebuilt;
        }

        String str = component.getString();
        if (str.indexOf(57344) >= 0 || Cfg.gi("tagshow", 1) != 1) return component;

        Matcher m = namePattern.matcher(str);
        // For example, "<Steve> hi" finds '>' at 6, so end becomes 6 and scoped is true, and
        // "Steve" at 1 is checked. With no separator in the first 90 characters, only the first
        // name-like token is tried.
        int end = Math.min(str.length(), 90); // names are only looked for before the first separator
        boolean scoped = false;
        for (int i = 0; i < end; i++) {
            char c = str.charAt(i);
            if (c == ':' || c == '»' || c == '>') { end = i; scoped = true; break; }
        }
        while (m.find()) {
            if (m.start() < end && has(m.group())) return insertTag(component, m.start());
            if (!scoped) break; // unprefixed: only first token is a candidate
        }
        return component;
    }

    static class_2561 insertTag(class_2561 original, int pos) {
        class_5250 newText = class_2561.method_43473();
        int[] i = {0};
        boolean[] done = {false};
        original.method_27658((st, s) -> {
            // Segments are visited in order, with i holding the length seen so far, and the first
            // segment covering pos is split there. For example, pos 1 over "<" and "Steve> hi"
            // copies "<" whole, then splits the second segment at offset 0.
            if (!done[0] && pos < i[0] + s.length()) {
                int sp = pos - i[0];
                if (sp > 0) newText.method_10852(class_2561.method_43470(s.substring(0, sp)).method_27696(st));
                newText.method_10852(class_2561.method_43470("").method_27696(tagStyle)).method_27693(" ");
                newText.method_10852(class_2561.method_43470(s.substring(sp)).method_27696(st));
                done[0] = true;
            } else {
                newText.method_10852(class_2561.method_43470(s).method_27696(st));
            }
            i[0] += s.length();
            return Optional.empty();
        }, class_2583.field_24360);
        // If pos lies past the end of the text, no split happened and the original is returned.
        return done[0] ? newText : original;
    }

    static final Pattern namePattern = Pattern.compile("[A-Za-z0-9_]{3,16}");
}

// Stand-in for Minecraft's Font: fixed 6 px per character, 9 px lines, and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    public int width(String text) {
        // Each code point counts a fixed 6 px here, whereas Minecraft's Font adds up each glyph's
        // own advance width.
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return text == null ? 0 : width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    /** Word-wraps the text's string into lines no wider than maxWidth, each carrying the text's root style. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        // Unlike Minecraft's Font, which splits by measured width and keeps each part's own style,
        // this stub splits by character count.
        List<FormattedCharSequence> lines = new ArrayList<>();
        String s = text == null ? "" : text.getString();
        if (s.isEmpty()) return lines;
        Style style = text instanceof Component c && c.getStyle() != null ? c.getStyle() : Style.f_131099_;
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : s.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (candidate.length() <= maxChars) {
                    line = candidate;
                    continue;
                }
                if (!line.isEmpty()) lines.add(sequence(line, style));
                line = word;
                while (line.length() > maxChars) {
                    lines.add(sequence(line.substring(0, maxChars), style));
                    line = line.substring(maxChars);
                }
            }
            lines.add(sequence(line, style));
        }
        return lines;
    }

    public static FormattedCharSequence sequence(String text, Style style) {
        return sink -> {
            int index = 0;
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(index++, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    public static String plain(FormattedCharSequence sequence) {
        StringBuilder sb = new StringBuilder();
        if (sequence != null) {
            sequence.m_13731_((index, style, cp) -> {
                sb.appendCodePoint(cp);
                return true;
            });
        }
        return sb.toString();
    }
}

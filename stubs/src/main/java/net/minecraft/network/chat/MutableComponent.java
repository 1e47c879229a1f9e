// Stand-in for Minecraft's MutableComponent: the one Component implementation of the stand-in.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Holds literal text or a translation key with its fallback and arguments in its own fields, where
 * Minecraft's MutableComponent keeps them in a ComponentContents object.
 */
public class MutableComponent implements Component {
    final String text;
    final String key;
    final String fallback;
    final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    @Override
    public String contentsString() {
        if (key == null) return text;
        String format = Language.get(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '%' && i + 1 < format.length()) {
                int j = i + 1;
                int index = -1;
                while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
                if (j > i + 1 && j + 1 < format.length() && format.charAt(j) == '$' && format.charAt(j + 1) == 's') {
                    index = Integer.parseInt(format.substring(i + 1, j)) - 1;
                    i = j + 1;
                } else if (format.charAt(i + 1) == 's') {
                    index = next++;
                    i++;
                } else if (format.charAt(i + 1) == '%') {
                    out.append('%');
                    i++;
                    continue;
                }
                if (index >= 0) {
                    Object arg = index < args.length ? args[index] : "";
                    out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, fallback, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130948_(Style style) { return m_6270_(style.applyTo(this.style)); }

    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131140_(format)); }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) m_130940_(format);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    /**
     * Gives the plain string here, whereas Minecraft's MutableComponent prints a debug form with
     * its contents, style and siblings.
     */
    @Override public String toString() { return getString(); }
}

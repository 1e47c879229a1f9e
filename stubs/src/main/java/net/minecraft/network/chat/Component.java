// Stand-in for Minecraft's Component: chat text, literal or translated, with style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** The text of this node alone, without siblings. */
    String contentsString();

    default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, null, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, null, args); }

    static MutableComponent m_264642_(String key, String fallback, Object... args) { return new MutableComponent(null, key, fallback, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }
}

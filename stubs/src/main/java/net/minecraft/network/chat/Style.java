// Stand-in for Minecraft's Style: colour and flags of a piece of chat text (immutable).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Carries only a colour and five format flags, unlike Minecraft's Style, which also holds click
 * and hover events, an insertion and a font.
 */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /**
     * Returns a ChatFormatting here, where Minecraft's Style returns a TextColor.
     */
    public ChatFormatting getColor() { return color; }

    public Style m_131140_(ChatFormatting format) {
        return switch (format) {
            case RESET -> f_131099_;
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            default -> new Style(format, bold, italic, underlined, strikethrough, obfuscated);
        };
    }

    public Style m_131155_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** This style's set values laid over the given one. */
    public Style applyTo(Style base) {
        return new Style(color != null ? color : base.color, bold != null ? bold : base.bold, italic != null ? italic : base.italic,
                underlined != null ? underlined : base.underlined, strikethrough != null ? strikethrough : base.strikethrough,
                obfuscated != null ? obfuscated : base.obfuscated);
    }

    Boolean[] flags() { return new Boolean[]{bold, italic, underlined, strikethrough, obfuscated}; }

    static Style of(ChatFormatting color, Boolean[] flags) {
        return new Style(color, flags[0], flags[1], flags[2], flags[3], flags[4]);
    }
}

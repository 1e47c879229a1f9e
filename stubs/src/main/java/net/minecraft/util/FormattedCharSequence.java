// Stand-in for Minecraft's FormattedCharSequence: a line of styled code points fed to a sink.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);
}

// Stand-in for Minecraft's Mth: the two maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static int m_14205_(double value) { return value == 0 ? 0 : value > 0 ? 1 : -1; }
}

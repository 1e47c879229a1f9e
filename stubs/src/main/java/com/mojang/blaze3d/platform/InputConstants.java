// Stand-in for Blaze3D's InputConstants: only the input type a KeyMapping is declared with.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}

// Stand-in for Brigadier's ImmutableStringReader: a small working replacement written for this project.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    boolean canRead();

    char peek();

    String getRemaining();
}

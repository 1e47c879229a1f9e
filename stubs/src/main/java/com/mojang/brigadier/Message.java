// Stand-in for Brigadier's Message: a small working replacement written for this project.
package com.mojang.brigadier;

public interface Message {
    String getString();
}

// Stand-in for Brigadier's Suggestion: a small working replacement written for this project.
package com.mojang.brigadier.suggestion;

import java.util.Objects;

public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    /** Index in the input where the suggested text goes (it replaces everything from here on). */
    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion s && s.start == start && s.text.equals(text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, text);
    }

    @Override
    public String toString() {
        return "Suggestion{" + start + ", '" + text + "'}";
    }
}

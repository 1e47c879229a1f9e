// Stand-in for Minecraft's IntArrayTag: an int array, as UUIDs are stored.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public record IntArrayTag(int[] values) implements Tag {
    @Override public byte getId() { return 11; }
    @Override public String m_7916_() { return Arrays.toString(values); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) out.writeInt(v);
    }
}

// Stand-in for Minecraft's ByteTag: one byte, also used for booleans.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
    @Override public byte getId() { return 1; }
    @Override public String m_7916_() { return value + "b"; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
}

// Stand-in for Minecraft's NBT Tag: the tag types the mod stores, written in NBT's binary layout.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    String m_7916_();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 1 -> new ByteTag(in.readByte());
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> ListTag.readPayload(in);
            case 10 -> CompoundTag.readPayload(in);
            case 11 -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                yield new IntArrayTag(values);
            }
            // Reads five types only; Minecraft reads every NBT type, int and long included.
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}

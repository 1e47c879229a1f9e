// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    @Override public Tag get(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }
    @Override public Tag set(int index, Tag tag) { return items.set(index, tag); }
    /**
     * Accepts a tag of any type; Minecraft's ListTag throws when an added tag's type differs from
     * the list's.
     */
    @Override public void add(int index, Tag tag) { items.add(index, tag); }
    @Override public Tag remove(int index) { return items.remove(index); }

    public CompoundTag m_128728_(int index) {
        return index < items.size() && items.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public byte elementType() { return items.isEmpty() ? 0 : items.get(0).getId(); }

    @Override public byte getId() { return 9; }
    @Override public String m_7916_() { return items.toString(); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(items.size());
        for (Tag tag : items) tag.write(out);
    }

    static ListTag readPayload(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) list.add(Tag.read(type, in));
        return list;
    }
}

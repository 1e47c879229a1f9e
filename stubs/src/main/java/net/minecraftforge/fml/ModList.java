// Stand-in for Forge's ModList: the ids of the loaded mods.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

public final class ModList {
    private static final List<String> IDS = new ArrayList<>();

    private ModList() {}

    public static List<String> ids() { return IDS; }
}

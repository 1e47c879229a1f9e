// Stand-in for Minecraft's KeyMapping: a bound key that queues clicks, and the host's list of registered mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final IKeyConflictContext context;
    private final InputConstants.Type type;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.context = context;
        this.type = type;
        this.keyCode = keyCode;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void register(KeyMapping mapping) {
        if (!REGISTERED.contains(mapping)) REGISTERED.add(mapping);
    }

    public static List<KeyMapping> registered() {
        return Collections.unmodifiableList(REGISTERED);
    }

    /** Queues one click when this mapping is bound to the key and its conflict context is active. */
    public boolean press(int key) {
        if (type != InputConstants.Type.KEYSYM || keyCode != key) return false;
        if (context != null && !context.isActive()) return false;
        clickCount++;
        return true;
    }

    public int getKeyCode() {
        return keyCode;
    }
}

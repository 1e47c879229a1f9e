package com.garravex.kindredsouls.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side registry for keybindings introduced by this mod.
 */
@OnlyIn(Dist.CLIENT)
public class KeybindRegistry {

    // Keybind category name for Controls menu.
    public static final String KEY_CATEGORY_KINDREDSOULS = "key.category.kindred_souls";

    // Keybind ID for opening soul-mate request screen.
    public static final String KEY_OPEN_ROLE_REQUEST = "key.kindred_souls.open_role_request";

    // Keybind ID for opening skill tree screen.
    public static final String KEY_OPEN_SKILL_TREE = "key.kindred_souls.open_skill_tree";

    // Keybind for opening soul-mate request screen (default key: K).
    public static final KeyMapping OPEN_ROLE_REQUEST_KEY = new KeyMapping(
            KEY_OPEN_ROLE_REQUEST,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            KEY_CATEGORY_KINDREDSOULS
    );

    // Keybind for opening skill tree screen (default key: N).
    public static final KeyMapping OPEN_SKILL_TREE_KEY = new KeyMapping(
            KEY_OPEN_SKILL_TREE,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            KEY_CATEGORY_KINDREDSOULS
    );
}

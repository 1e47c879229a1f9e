package net.garravex.kindredsouls;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Forge constructs it; ModSetup and the other event subscribers do the
 * setup work on their buses.
 */
@Mod(KindredSoulsMod.MOD_ID)
public class KindredSoulsMod {
    public static final String MOD_ID = "kindred_souls";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}

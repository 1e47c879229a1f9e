// Stand-in for Forge's ModLoadingContext: the mod being loaded, its MOD bus and the configs it registers.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext active;

    private final String modId;
    private final IEventBus modEventBus = IEventBus.create();
    private final Map<String, ForgeConfigSpec> configs = new LinkedHashMap<>();

    public ModLoadingContext(String modId) { this.modId = modId; }

    public static ModLoadingContext get() { return active; }

    public static void setActive(ModLoadingContext context) { active = context; }

    public String getModId() { return modId; }
    public IEventBus getModEventBus() { return modEventBus; }

    /** Config file names (under config/) and their specs. */
    public Map<String, ForgeConfigSpec> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(modId + "-" + type.extension() + ".toml", spec);
    }
}

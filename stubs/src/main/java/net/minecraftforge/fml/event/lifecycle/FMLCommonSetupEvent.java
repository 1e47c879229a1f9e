// Stand-in for Forge's FMLCommonSetupEvent: the common setup lifecycle event on each mod's MOD bus.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent(List<Runnable> mainThreadWork) { super(mainThreadWork); }
}

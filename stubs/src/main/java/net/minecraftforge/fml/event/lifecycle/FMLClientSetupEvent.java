// Stand-in for Forge's FMLClientSetupEvent: the client setup lifecycle event on each mod's MOD bus.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(List<Runnable> mainThreadWork) { super(mainThreadWork); }
}

// Stand-in for Forge's InterModProcessEvent: the inter-mod processing lifecycle event on each mod's MOD bus.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;

public class InterModProcessEvent extends ParallelDispatchEvent {
    public InterModProcessEvent(List<Runnable> mainThreadWork) { super(mainThreadWork); }
}

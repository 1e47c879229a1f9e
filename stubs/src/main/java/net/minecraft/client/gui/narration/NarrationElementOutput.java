// Stand-in for Minecraft's NarrationElementOutput: narration is not produced by the stand-in host.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}

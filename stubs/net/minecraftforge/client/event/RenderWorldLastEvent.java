/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.client.event;

import net.minecraftforge.event.Event;

public class RenderWorldLastEvent extends Event {
    /**
     * Forge's event also carries the RenderGlobal context; this stub keeps only partialTicks.
     */
    public final float partialTicks;

    public RenderWorldLastEvent(float partialTicks) { this.partialTicks = partialTicks; }
}

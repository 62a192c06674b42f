/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.common;

import net.minecraftforge.event.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}

/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.event;

/**
 * Forge also has HIGHEST, HIGH and LOW; this stub keeps only two priorities.
 */
public enum EventPriority { NORMAL, LOWEST }

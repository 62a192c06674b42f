/* Stand-in for Minecraft 1.5.2's integrated server: only the type that the mod names. */
package net.minecraft.server;

public class MinecraftServer {}

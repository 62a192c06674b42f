/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): login packet; only the type. */
package unnamed;

public class dz {}

/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): network handler. */
package unnamed;

public class ej {}

/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): tessellator; only the instance that the server list passes on. */
package unnamed;

public class bgd {
    public static final bgd a = new bgd();
}

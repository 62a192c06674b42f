/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): an entry of the tab player list. */
package unnamed;

public class bdw {
    public final String a;
    /** Latency in milliseconds. */
    public int b;

    public bdw(String name, int latency) {
        a = name;
        b = latency;
    }
}

/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): custom payload packet. */
package unnamed;

public class dk {
    public String a;
    public byte[] c;

    /**
     * The game's packet also stores the length and throws above 32767 bytes; this stub keeps no
     * length and checks nothing.
     */
    public dk(String channel, byte[] data) {
        a = channel;
        c = data;
    }
}

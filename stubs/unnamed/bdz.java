/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): a server-list entry. */
package unnamed;

public class bdz {
    public String a, b;
    /** Player count from the last ping, and the message of the day. */
    public String c, d;

    public bdz(String name, String address) {
        a = name;
        b = address;
    }
}

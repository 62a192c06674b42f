/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the client world. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class bds {
    /** The loaded entities. */
    @SuppressWarnings("rawtypes") public final List e = new ArrayList();

    /** Tells the server that the player leaves. */
    public void E() { System.out.println("[server] <- disconnect"); }
}

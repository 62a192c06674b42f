/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the connecting screen; showing it makes the connection. */
package unnamed;

import net.minecraft.client.Minecraft;

public class bdn extends axr {
    private final String host;
    private final int port;

    public bdn(axr parent, Minecraft minecraft, String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * The game starts connecting in its constructor, on a new thread; here the connection is made
     * at init.
     */
    @Override public void init() { Minecraft.x().connect(host, port); }
}

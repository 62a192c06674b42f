/* Stand-in for Forge/FML (Minecraft 1.5.2): a plain replacement that lets the mod run, not FML itself. */
package cpw.mods.fml.common.network;

import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.cg;
import unnamed.dk;
import unnamed.ej;

public final class NetworkRegistry {
    private static final NetworkRegistry INSTANCE = new NetworkRegistry();
    private final List<IConnectionHandler> connectionHandlers = new ArrayList<IConnectionHandler>();
    private final Map<String, IPacketHandler> channels = new HashMap<String, IPacketHandler>();

    public static NetworkRegistry instance() { return INSTANCE; }

    public void registerConnectionHandler(IConnectionHandler handler) { connectionHandlers.add(handler); }

    /**
     * Side is ignored and a later handler replaces an earlier one, while FML keeps every handler
     * for a channel.
     */
    public void registerChannel(IPacketHandler handler, String channel, Side side) { channels.put(channel, handler); }

    /** The game calls this when a client connection to host:port opens. */
    public void connectionOpened(ej handler, String host, int port, cg manager) {
        for (IConnectionHandler each : connectionHandlers) each.connectionOpened(handler, host, port, manager);
    }

    /** Hands a custom payload that came in on manager to its channel's handler. */
    public void handle(cg manager, dk packet) {
        IPacketHandler handler = channels.get(packet.a);
        // FML passes the player here; this always passes null.
        if (handler != null) handler.onPacketData(manager, packet, null);
    }
}

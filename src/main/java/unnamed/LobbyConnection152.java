/*
 * Connection hook that acts when a client connection opens. It first lets
 * AdmissionClient.restorePresentationPeer rewrite a native route's address on the manager, then
 * sets FML's client compatibility level to 0 if the remote address passes LobbyEndpoint.allowed.
 * The other callbacks do nothing.
 */
package unnamed;

import br.com.lorrotra.hubui.AdmissionClient;
import br.com.lorrotra.hubui.LobbyEndpoint;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.network.IConnectionHandler;
import cpw.mods.fml.common.network.Player;

import java.net.SocketAddress;

import net.minecraft.server.MinecraftServer;

final class LobbyConnection152 implements IConnectionHandler {
    @Override public void playerLoggedIn(Player player, ej handler, cg manager) {}
    @Override
    public String connectionReceived(jf login, cg manager) { return null; }
    @Override
    public void connectionOpened(ej handler, String server, int port, cg manager) {
        AdmissionClient.restorePresentationPeer(manager, manager.c());
        try { SocketAddress physical = manager.c();
            // Loopback on 26775 always qualifies here; the fixed host on 26542 qualifies only when
            // the vps property is set. Any exception skips the level change.
            if (LobbyEndpoint.allowed(physical, true,
                    Boolean.getBoolean("infinitycraft.hub.compat.vps")))
                FMLClientHandler.instance().setClientCompatibilityLevel((byte) 0);
        } catch (Exception ignored) {}
    }
    @Override
    public void connectionOpened(ej handler, MinecraftServer server, cg manager) {}
    @Override public void connectionClosed(cg manager) {}
    @Override public void clientLoggedIn(ej handler, cg manager, dz packet) {}
}

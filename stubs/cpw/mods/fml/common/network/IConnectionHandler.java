/* Stand-in for Forge/FML (Minecraft 1.5.2): a plain replacement that lets the mod run, not FML itself. */
package cpw.mods.fml.common.network;

import net.minecraft.server.MinecraftServer;
import unnamed.cg;
import unnamed.dz;
import unnamed.ej;
import unnamed.jf;

public interface IConnectionHandler {
    void playerLoggedIn(Player player, ej handler, cg manager);
    String connectionReceived(jf login, cg manager);
    void connectionOpened(ej handler, String server, int port, cg manager);
    void connectionOpened(ej handler, MinecraftServer server, cg manager);
    void connectionClosed(cg manager);
    void clientLoggedIn(ej handler, cg manager, dz login);
}

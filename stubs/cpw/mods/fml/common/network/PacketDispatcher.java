/* Stand-in for Forge/FML (Minecraft 1.5.2): a plain replacement that lets the mod run, not FML itself. */
package cpw.mods.fml.common.network;

import net.minecraft.client.Minecraft;
import unnamed.dk;

public final class PacketDispatcher {
    private PacketDispatcher() {}

    /** Sends through the current connection; without one the packet is dropped. */
    public static void sendPacketToServer(dk packet) {
        Minecraft minecraft = Minecraft.x();
        if (minecraft != null && minecraft.g != null) minecraft.g.a.f().a(packet);
    }
}

/*
 * Screen that counts down about 20 updates and then connects to the lobby once.
 */
package unnamed;

import cpw.mods.fml.client.FMLClientHandler;

import net.minecraft.client.Minecraft;

/**
 * Waits a short countdown while shown, then reconnects to the lobby once.
 */
public final class LobbyReconnect152 extends axr {
    private int remaining = 20;
    private boolean opened;

    /**
     * Each update in which this is the current screen and minecraft.e is null decrements
     * remaining; the 20th such update sets opened and connects, so later updates do nothing.
     */
    @Override public void c() {
        Minecraft minecraft = Minecraft.x();
        if (opened || minecraft.e != null || minecraft.s != this) return;
        if (--remaining > 0) return;
        opened = true;
        // Compatibility level 0 is set before connecting, as LobbyConnection152 does for allowed
        // lobby addresses.
        FMLClientHandler.instance().setClientCompatibilityLevel((byte) 0);
        System.out.println("[InfinityHub152] return-screen connecting lobby");
        minecraft.a(new bdz("InfinityCraft Lobby",
                "lobby.network.example:26542"));
        minecraft.a(new bdn(new bkf(), minecraft,
                "lobby.network.example", 26542));
    }

    @Override public void a(int mouseX, int mouseY, float tick) {
        // The text's x is half the width minus 65, but never less than 8.
        e();
        new HubCanvas152().text("Conectando ao lobby...",
                Math.max(8, h / 2 - 65), i / 2, -11141121);
    }
}

/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the multiplayer screen; a click on a row connects to that server. */
package unnamed;

import net.minecraft.client.Minecraft;

public class axa extends axr {
    private bea servers;
    private axb list;

    @Override public void init() {
        servers = new bea();
        list = new axb(this);
    }

    bea servers() { return servers; }

    @Override public void a(int mouseX, int mouseY, float tick) {
        e();
        Minecraft.x().q.a("Play Multiplayer", h / 2 - 48, 12, -1);
        for (int row = 0; row < servers.c(); row++) list.a(row, h / 2 - 110, 32 + row * 36, 36, bgd.a);
    }

    @Override protected void a(int mouseX, int mouseY, int button) {
        int row = (mouseY - 32) / 36;
        if (button != 0 || mouseY < 32 || Math.abs(mouseX - h / 2) > 110 || row >= servers.c()) return;
        // One click connects at once here; the game's list needs a double click or the Join Server
        // button.
        Minecraft.x().connectTo(servers.a(row).b);
    }
}

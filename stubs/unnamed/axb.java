/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the multiplayer screen's server rows. */
package unnamed;

import net.minecraft.client.Font;
import net.minecraft.client.Minecraft;

public class axb {
    private final axa parent;

    public axb(axa parent) { this.parent = parent; }

    /** Draws the row of server index at x, y: name, message of the day (or address) and player count. */
    protected void a(int index, int x, int y, int height, bgd tess) {
        bdz server = parent.servers().a(index);
        Font font = Minecraft.x().q;
        font.a(server.a, x + 2, y + 1, -1);
        font.a(server.d == null ? server.b : server.d, x + 2, y + 12, -8355712);
        if (server.c != null) font.a(server.c, x + 218 - font.a(server.c), y + 1, -8355712);
    }
}

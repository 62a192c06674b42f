/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the main menu. */
package unnamed;

import net.minecraft.client.Minecraft;

public class bkf extends axr {
    @Override public void a(int mouseX, int mouseY, float tick) {
        e();
        Minecraft.x().q.a("Minecraft 1.5.2", h / 2 - 45, i / 3, -1);
    }
}

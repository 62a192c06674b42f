/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): scaled resolution, with the automatic GUI scale. */
package unnamed;

import net.minecraft.client.Minecraft;

public class axs {
    private final int width, height;
    public final int scale;

    /**
     * The settings argument is ignored, so the scale is always the automatic one; the game caps it
     * by the chosen GUI scale.
     */
    public axs(Minecraft.Settings settings, int width, int height) {
        int factor = 1;
        while (width / (factor + 1) >= 320 && height / (factor + 1) >= 240) factor++;
        scale = factor;
        this.width = (width + factor - 1) / factor;
        this.height = (height + factor - 1) / factor;
    }

    public int a() { return width; }

    public int b() { return height; }
}

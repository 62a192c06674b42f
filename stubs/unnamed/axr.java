/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): a GUI screen. */
package unnamed;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class axr {
    /** Width and height in GUI units. */
    public int h, i;

    /** Called by the game when the screen is shown. */
    public void init() {}

    /** Client tick. */
    public void c() {}

    public void a(int mouseX, int mouseY, float tick) {}

    protected void a(int mouseX, int mouseY, int button) {}

    /** Escape closes the screen. */
    protected void a(char typed, int key) { if (key == Keyboard.KEY_ESCAPE) Minecraft.x().a((axr) null); }

    public boolean f() { return true; }

    /** Draws the dark background. */
    public void e() { fill(0, 0, h, i, 0xC0101010); }

    /** The game hands a mouse click in GUI units and a pressed key to the screen. */
    public void click(int x, int y, int button) { a(x, y, button); }

    public void key(char typed, int key) { a(typed, key); }

    protected static void fill(int x, int y, int width, int height, int argb) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4ub((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >>> 24));
        GL11.glRecti(x, y, x + width, y + height);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }
}

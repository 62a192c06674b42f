/*
 * Main hub menu screen. It draws HubLayout.menu from HubClient152's snapshot, scaled to the
 * window, and keeps the current page. Clicks either change the page or send a request to
 * HubClient152.
 */
package unnamed;

import br.com.lorrotra.hubui.HubLayout;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/** Fully composited official Infinity interface. */
public final class HubScreen152 extends axr {
    /**
     * Current menu page index; it changes only when a hit code of 100 or more is clicked.
     */
    private int page;

    private float scale() { return HubLayout.menuScale(h, i); }

    @Override public void a(int mouseX, int mouseY, float tick) {
        float scale = scale();
        GL11.glPushMatrix();
        // Saving all attributes undoes any GL state the layout changes, such as the blend and
        // texture enables set by HubCanvas152.image.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            GL11.glScalef(scale, scale, 1F);
            HubLayout.menu(new HubCanvas152(), HubClient152.INSTANCE.snapshot, page,
                    (int) (mouseX / scale), (int) (mouseY / scale));
        } finally { GL11.glPopAttrib(); GL11.glPopMatrix(); }
    }

    @Override protected void a(int mouseX, int mouseY, int button) {
        // Clicks do nothing unless HubClient152.local() is true.
        if (button != 0 || !HubClient152.local()) return;
        int hit = HubLayout.hit((int) (mouseX / scale()),
                (int) (mouseY / scale()), page);
        // A hit of 102 opens page 2. Codes 0 to 99 are sent as request(2, hit), followed by a call
        // to minecraft.a with null; negative codes do nothing.
        if (hit >= 100) page = hit - 100;
        else if (hit >= 0) {
            HubClient152.INSTANCE.request(2, hit);
            Minecraft.x().a((axr) null);
        }
    }

    @Override protected void a(char typedCharacter, int keyCode) {
        // F2 prints the awc.a result; all other keys get the default handling.
        if (keyCode == Keyboard.KEY_F2) {
            Minecraft minecraft = Minecraft.x();
            System.out.println("[InfinityHub152] " + awc.a(
                    Minecraft.b(), minecraft.c, minecraft.d));
        } else super.a(typedCharacter, keyCode);
    }

    @Override public boolean f() { return false; }
}

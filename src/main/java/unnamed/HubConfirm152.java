/*
 * Confirmation screen for switching modpacks. It draws HubLayout.confirmPack scaled to the window.
 * On a left click on hit 1, it asks the launcher to switch through HubLaunchRequest, at most once;
 * the target "atm" is stored as "atm10sky".
 */
package unnamed;

import br.com.lorrotra.hubui.HubLayout;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

public final class HubConfirm152 extends axr {
    private final String target;
    private final Object source;
    private boolean sent;

    HubConfirm152(String target) {
        this.target = "atm".equals(target) ? "atm10sky" : target;
        // Records minecraft.g.a at creation; the click handler sends the request only if the same
        // object is still there.
        this.source = Minecraft.x().g.a;
    }
    private float scale() { return HubLayout.menuScale(h, i); }
    @Override public void a(int mouseX, int mouseY, float tick) {
        float scale = scale(); GL11.glPushMatrix();
        try { GL11.glScalef(scale, scale, 1F);
            HubLayout.confirmPack(new HubCanvas152(), "aedf1", target,
                    (int) (mouseX / scale), (int) (mouseY / scale));
        } finally { GL11.glPopMatrix(); }
    }
    @Override protected void a(int mouseX, int mouseY, int button) {
        if (button != 0 || sent) return;
        // Mouse coordinates are divided by the same scale used for drawing, so hits line up with
        // the scaled layout.
        int hit = HubLayout.confirmHit((int) (mouseX / scale()),
                (int) (mouseY / scale()));
        if (hit < 0) return;
        Minecraft minecraft = Minecraft.x();
        // Any hit first calls minecraft.a with null. Only hit 1 also sends the request, and the
        // sent flag blocks any repeat.
        minecraft.a((axr) null);
        if (hit == 1 && minecraft.g != null && minecraft.g.a == source
                && HubClient152.local()) {
            sent = true; HubLaunchRequest.send(target);
        }
    }
    @Override public boolean f() { return false; }
}

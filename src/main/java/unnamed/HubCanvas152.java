/*
 * Implements the layout canvas with immediate-mode GL. Rectangles go through HubClient152.rect,
 * boxes are built from five rectangles, and text uses the client's font calls. Images are PNG
 * resources under /ui/; each name is uploaded once into a texture whose id is kept in a static
 * map. No code here deletes those textures, so each one stays cached for the life of the process.
 */
package unnamed;

import br.com.lorrotra.hubui.HubLayout;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/** Renders and caches the official PNG through fixed-function GL. */
final class HubCanvas152 implements HubLayout.Canvas {
    /**
     * Texture ids by artwork name, in a plain HashMap that only the drawing calls below use.
     */
    private static final Map<String, Integer> textures = new HashMap<String, Integer>();

    public void rect(int x, int y, int width, int height, int color) {
        HubClient152.rect(x, y, width, height, color);
    }

    public void box(int x, int y, int width, int height, int fill, int border) {
        // Fills first, then draws a one-pixel border along each edge on top so the border stays
        // visible; a box 10 wide puts its right border at x + 9.
        rect(x, y, width, height, fill); rect(x, y, width, 1, border);
        rect(x, y + height - 1, width, 1, border); rect(x, y, 1, height, border);
        rect(x + width - 1, y, 1, height, border);
    }

    public void text(String value, int x, int y, int color) {
        Minecraft.x().p.a();
        Minecraft.x().q.a(value, x, y, color);
    }

    public String trim(String value, int width) {
        return Minecraft.x().q.a(value, width);
    }

    public void image(String name, int x, int y, int width, int height) {
        // The prior 2D texture binding is saved here and restored in finally, so callers keep
        // their own texture bound after this call.
        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        try {
            Integer texture = textures.get(name);
            if (texture == null) {
                // A missing resource passes null to ImageIO.read, which throws; that failure
                // surfaces as the IllegalStateException below.
                BufferedImage image = ImageIO.read(getClass()
                        .getResourceAsStream("/ui/" + name + ".png"));
                // Repacks each ARGB pixel from getRGB into R, G, B, A byte order to match GL_RGBA
                // with unsigned bytes; a 28 by 28 logo needs 3136 bytes.
                ByteBuffer buffer = ByteBuffer.allocateDirect(
                        image.getWidth() * image.getHeight() * 4);
                for (int row = 0; row < image.getHeight(); row++) {
                    for (int col = 0; col < image.getWidth(); col++) {
                        int rgb = image.getRGB(col, row);
                        buffer.put((byte) (rgb >> 16)).put((byte) (rgb >> 8))
                                .put((byte) rgb).put((byte) (rgb >> 24));
                    }
                }
                // flip moves the limit to the end of the written data and the position back to
                // zero, so GL reads from the start.
                buffer.flip();
                texture = GL11.glGenTextures();
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
                // Linear filtering without mipmaps; the default minification filter expects
                // mipmaps, and without them the texture would not sample.
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
                        GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
                        GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA,
                        image.getWidth(), image.getHeight(), 0, GL11.GL_RGBA,
                        GL11.GL_UNSIGNED_BYTE, buffer);
                textures.put(name, texture);
            }
            // Source-alpha blending lets transparent parts of the artwork show what is underneath,
            // and the color is reset to opaque white so the texture is not tinted.
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(1F, 1F, 1F, 1F);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            GL11.glBegin(GL11.GL_QUADS);
            // Buffer row 0 is the image's top row, so v = 0 maps to the top edge y and the image
            // is drawn upright.
            GL11.glTexCoord2f(0F, 0F); GL11.glVertex2f(x, y);
            GL11.glTexCoord2f(0F, 1F); GL11.glVertex2f(x, y + height);
            GL11.glTexCoord2f(1F, 1F); GL11.glVertex2f(x + width, y + height);
            GL11.glTexCoord2f(1F, 0F); GL11.glVertex2f(x + width, y);
            GL11.glEnd();
        } catch (Exception error) {
            throw new IllegalStateException("Official UI artwork unavailable", error);
        } finally { GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture); }
    }
}

/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): screenshot helper. */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class awc {
    /** Saves the frame buffer as a PNG in dir/screenshots and returns the message for the chat. */
    public static String a(File dir, int width, int height) {
        try {
            ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
            GL11.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    int at = ((height - 1 - y) * width + x) * 4;
                    image.setRGB(x, y, (pixels.get(at) & 255) << 16 | (pixels.get(at + 1) & 255) << 8 | pixels.get(at + 2) & 255);
                }
            // A second screenshot in the same second overwrites the file here, whereas the game
            // appends _1, _2 and so on to keep both.
            File file = new File(new File(dir, "screenshots"), new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".png");
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            return "Saved screenshot as " + file.getName();
        } catch (Exception error) {
            return "Failed to save: " + error;
        }
    }
}

/*
 * Test helpers around the single game instance that every test class shares through Game.m. The
 * static block runs once per JVM and starts the game with a fresh temporary directory. The helpers
 * connect, deliver snapshots, advance ticks, list the sent payloads and sample the rendered frame.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Starts the game's stand-in once, with the mod loaded as FML does, and drives it as the host does. */
final class Game {
    /**
     * The closing brace is left off so that hub can append more fields before closing it.
     */
    static final String SNAPSHOT = "{\"schema\":1,\"servers\":[{\"name\":\"AEDF1\",\"status\":\"Online\"},"
            + "{\"name\":\"AEDF3\",\"status\":\"Offline\"},{\"name\":\"ATM10 Sky\",\"status\":\"Online\"},"
            + "{\"name\":\"Pixelmon\",\"status\":\"Online\"},{\"name\":\"Skyblock\",\"status\":\"Online\"}],"
            + "\"labels\":[\"Guia\"]";
    static final Minecraft m;

    static {
        try {
            // minecraft.dir is set before Minecraft.start runs, so each JVM begins from a new,
            // empty temporary folder.
            System.setProperty("minecraft.dir", Files.createTempDirectory("game").toString());
            m = Minecraft.start();
        } catch (Exception error) { throw new IllegalStateException(error); }
    }

    private Game() {}

    static void connect(String host, int port) {
        m.a(new bdn(new bkf(), m, host, port));
        // Each helper ticks once after acting, so the caller's assertions see the state after that
        // tick.
        m.tick();
    }

    /** Connected to the local lobby, with a snapshot (the given JSON fields added to it). */
    static void hub(String more) {
        // more must start with a comma when it adds fields, e.g. ",\"open\":true", or be empty.
        connect("127.0.0.1", 26775);
        m.receive(SNAPSHOT + more + "}");
        m.tick();
    }

    static void ticks(int count) { for (int at = 0; at < count; at++) m.tick(); }

    static String address() { return m.g.a.f().c().toString(); }

    /** The payloads sent on the current connection, as text (bytes as numbers when not printable). */
    static String sent() {
        StringBuilder all = new StringBuilder();
        for (dk packet : m.g.a.f().sent) {
            String text = new String(packet.c, StandardCharsets.UTF_8);
            // A payload whose first byte is 1 prints as numbers, such as "[1, 0, 0]"; any other
            // payload is decoded as UTF-8 text.
            all.append(packet.c[0] == 1 ? java.util.Arrays.toString(packet.c) : text).append('\n');
        }
        return all.toString();
    }

    /** The last frame's pixels in the window rectangle (top-left origin), as RGBA. */
    static ByteBuffer capture(int x, int y, int width, int height) {
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        // glReadPixels counts rows from the bottom, so the top-left rectangle's y is flipped as
        // m.d - y - height.
        GL11.glReadPixels(x, m.d - y - height, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return pixels;
    }

    /** True when a pixel of the last frame in the rectangle has about that colour. */
    static boolean shows(int rgb, int x, int y, int width, int height) {
        ByteBuffer pixels = capture(x, y, width, height);
        // Each pixel is four bytes. A match needs red, green and blue each within 11 of the
        // target; alpha is ignored.
        for (int at = 0; at < width * height * 4; at += 4)
            if (Math.abs((pixels.get(at) & 255) - (rgb >> 16 & 255)) < 12 && Math.abs((pixels.get(at + 1) & 255) - (rgb >> 8 & 255)) < 12
                    && Math.abs((pixels.get(at + 2) & 255) - (rgb & 255)) < 12) return true;
        return false;
    }
}

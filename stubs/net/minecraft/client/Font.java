/* Stand-in for Minecraft 1.5.2's font renderer (a plain replacement, not the game's): 6 pixels a character,
 * drawn from a glyph atlas that Java2D makes at start. */
package net.minecraft.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;

public class Font {
    /** Characters past Latin-1, drawn from the atlas's first cells. */
    private static final String EXTRA = "\u2022\u2014\u2192\u2026\u2019\u201c\u201d";
    private int texture;

    /** Width in GUI pixels: a § code and its letter count 0. */
    public int a(String text) {
        int width = 0;
        for (int at = 0; at < text.length(); at++) {
            if (text.charAt(at) == '\u00a7') at++;
            else width += 6;
        }
        return width;
    }

    /** The longest start of text that fits in width. */
    public String a(String text, int width) {
        int end = 0;
        while (end < text.length() && a(text.substring(0, end + 1)) <= width) end++;
        return text.substring(0, end);
    }

    /** Draws text with its shadow; § codes 0-f change the colour and r resets it. */
    public void a(String text, int x, int y, int color) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        draw(text, x + 1, y + 1, color, 4);
        draw(text, x, y, color, 1);
    }

    private void draw(String text, int x, int y, int color, int dim) {
        if (texture == 0) texture = atlas();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glBegin(GL11.GL_QUADS);
        color(color, dim, color);
        for (int at = 0; at < text.length(); at++) {
            char ch = text.charAt(at);
            if (ch == '\u00a7' && at + 1 < text.length()) {
                int code = "0123456789abcdef".indexOf(Character.toLowerCase(text.charAt(++at)));
                if (code >= 0) {
                    int bright = (code >> 3 & 1) * 85, red = (code >> 2 & 1) * 170 + bright;
                    color((code == 6 ? red + 85 : red) << 16 | ((code >> 1 & 1) * 170 + bright) << 8
                            | (code & 1) * 170 + bright, dim, color);
                } else if (text.charAt(at) == 'r') color(color, dim, color);
                continue;
            }
            // Other characters show as '?' here, where the game draws them from its Unicode glyph
            // pages.
            int cell = ch < 256 ? ch : EXTRA.indexOf(ch);
            if (cell < 0) cell = '?';
            float u = cell % 16 / 16F, v = cell / 16 / 16F;
            GL11.glTexCoord2f(u, v); GL11.glVertex2f(x, y);
            GL11.glTexCoord2f(u, v + 1 / 16F); GL11.glVertex2f(x, y + 8);
            GL11.glTexCoord2f(u + 1 / 16F, v + 1 / 16F); GL11.glVertex2f(x + 6, y + 8);
            GL11.glTexCoord2f(u + 1 / 16F, v); GL11.glVertex2f(x + 6, y);
            x += 6;
        }
        GL11.glEnd();
        GL11.glColor4f(1F, 1F, 1F, 1F);
    }

    private static void color(int rgb, int dim, int alpha) {
        GL11.glColor4f((rgb >> 16 & 255) / 255F / dim, (rgb >> 8 & 255) / 255F / dim,
                (rgb & 255) / 255F / dim, (alpha >>> 24) / 255F);
    }

    private static int atlas() {
        BufferedImage image = new BufferedImage(192, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 15));
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setColor(Color.WHITE);
        for (int cell = 0; cell < 256; cell++) {
            char ch = cell >= 32 ? (char) cell : cell < EXTRA.length() ? EXTRA.charAt(cell) : ' ';
            graphics.drawString(String.valueOf(ch), cell % 16 * 12 + 1, cell / 16 * 16 + 13);
        }
        graphics.dispose();
        ByteBuffer pixels = ByteBuffer.allocateDirect(192 * 256 * 4);
        for (int y = 0; y < 256; y++)
            for (int x = 0; x < 192; x++) pixels.putInt(image.getRGB(x, y) << 8 | image.getRGB(x, y) >>> 24);
        pixels.flip();
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 192, 256, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return id;
    }
}

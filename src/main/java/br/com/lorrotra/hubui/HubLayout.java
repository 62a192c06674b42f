/*
 * Turns a server snapshot into draw calls on a Canvas for four views: a corner HUD, a paged Tab
 * roster, a three-card server menu and a two-button confirmation screen. Every view draws from its
 * own origin in unscaled base units. The scale and offset helpers give the numbers that place a
 * view on the screen. The same rectangle tables feed both drawing and the hit methods, so moving a
 * card or button also moves its click area. A null snapshot or absent data is read as an empty
 * server list and blank fields.
 */
package br.com.lorrotra.hubui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * Lays out the hub's HUD, Tab roster, menu and confirmation screen in GUI units. The snapshot is
 * what the hub server sends (schema 1): servers with a name and a status, and optional labels.
 */
public final class HubLayout {
    private HubLayout() {}

    /** What the game side draws with. The only artwork name is "logo". */
    public interface Canvas {
        void rect(int x, int y, int width, int height, int color);
        void box(int x, int y, int width, int height, int fill, int border);
        void text(String value, int x, int y, int color);
        String trim(String value, int width);
        void image(String name, int x, int y, int width, int height);
    }

    private static final String TITLE = "InfinityCraft Lobby";
    private static final int PANEL = -535817184, CARD = -1072160720, HOVER = -266061218,
            EDGE = -12944427, GOLD = -11702, GREY = -5592406, WHITE = -1;
    /** The HUD panel, and its margin from the screen's edges in GUI pixels. */
    private static final int HUD_WIDTH = 160, HUD_HEIGHT = 90, HUD_MARGIN = 4;
    private static final int TAB_WIDTH = 650, TAB_HEIGHT = 326, TAB_ROWS = 16;
    /** The base area of the menu and of the confirmation screen. */
    private static final int MENU_WIDTH = 400, MENU_HEIGHT = 240;
    /** One table for drawing and hits: three cards a page, the page buttons, Cancelar and Confirmar. */
    private static final int[][] CARDS = {{14, 56, 120, 136}, {140, 56, 120, 136}, {266, 56, 120, 136}},
            PAGES = {{170, 204, 24, 20}, {206, 204, 24, 20}},
            CONFIRM = {{80, 160, 110, 24}, {210, 160, 110, 24}};

    /** Green for "online", red for "offline", amber for anything else (null included). */
    public static int statusColor(String status) {
        // Locale.ROOT keeps the match independent of the default locale. contains lets text such
        // as "Online 3/20" count as online. Null becomes empty and so falls to the last colour.
        String value = status == null ? "" : status.toLowerCase(Locale.ROOT);
        // "online" is tested first; "offline" does not contain it, so the two words never clash.
        return value.contains("online") ? -11141291 : value.contains("offline") ? -43691 : -22016;
    }

    /** True when the label without its § codes names a server or one of the snapshot's labels. */
    public static boolean ownedLabel(String label, JsonObject snapshot) {
        if (label == null || label.isEmpty()) return false;
        // Each § and the single character after it are removed, so "§baedf3" compares as "aedf3"
        // and matches a server named "AEDF3".
        String plain = label.replaceAll("\u00a7.", "");
        for (JsonElement server : servers(snapshot))
            if (plain.equalsIgnoreCase(field(server, "name"))) return true;
        // Labels are optional; without the key, only server names can match.
        if (snapshot != null && snapshot.has("labels"))
            for (JsonElement each : snapshot.getAsJsonArray("labels"))
                if (plain.equalsIgnoreCase(each.getAsString())) return true;
        return false;
    }

    /** Grows with the screen up to the Tab panel's cap of 1.6. */
    public static float hudScale(int width, int height) {
        // Both axes scale against a 400 by 300 reference and the smaller one wins. For example,
        // 320x240 gives 0.8, and 1920x1080 gives min(4.8, 3.6), capped to 1.6.
        return Math.min(1.6F, Math.min(width / 400F, height / 300F));
    }

    /** The panel's left edge in scaled units, so that it ends HUD_MARGIN from the right edge. */
    public static float hudLeft(int width, float scale) { return (width - HUD_MARGIN) / scale - HUD_WIDTH; }

    /**
     * Pairs with hudLeft, and both are in scaled units. At width 320, height 240 and scale 0.8,
     * left is 316 / 0.8 - 160 = 235 units and top is 4 / 0.8 = 5 units. Multiplied back by 0.8,
     * the panel spans x 188 to 316 and starts at y 4, 4 pixels in from each edge.
     */
    public static float hudTop(int height, float scale) { return HUD_MARGIN / scale; }

    /**
     * Draws relative to (0, 0), and nothing here reads the screen size, so hudLeft, hudTop and
     * hudScale are what put the panel in the corner.
     */
    public static void hud(Canvas canvas, JsonObject snapshot, int online) {
        canvas.box(0, 0, HUD_WIDTH, HUD_HEIGHT, PANEL, EDGE);
        canvas.image("logo", 4, 4, 22, 22);
        canvas.text(TITLE, 30, 5, GOLD);
        canvas.text(online + " online", 30, 16, GREY);
        // Server rows start below the two title lines and step 11 units. Names are cut to 88 units
        // in the left column and statuses to 58 units at x 98. Five servers therefore end at y 75,
        // inside the 90-unit panel.
        int y = 31;
        for (JsonElement server : servers(snapshot)) {
            String status = field(server, "status");
            canvas.text(canvas.trim(field(server, "name"), 88), 6, y, WHITE);
            canvas.text(canvas.trim(status, 58), 98, y, statusColor(status));
            y += 11;
        }
    }

    /** The roster's rows: the snapshot's servers, then the players. */
    public static int rosterCount(JsonObject snapshot, int names) { return servers(snapshot).size() + names; }

    /**
     * names and latencies are read at the same index, so latencies needs an entry for every name;
     * page is zero-based.
     */
    public static void tab(Canvas canvas, JsonObject snapshot, List<String> names, List<String> latencies, int page) {
        canvas.box(0, 0, TAB_WIDTH, TAB_HEIGHT, PANEL, EDGE);
        canvas.image("logo", 10, 6, 28, 28);
        canvas.text(TITLE, 46, 10, GOLD);
        canvas.text("Servidores e jogadores", 46, 22, GREY);
        canvas.rect(10, 38, TAB_WIDTH - 20, 1, EDGE);
        JsonArray servers = servers(snapshot);
        int count = rosterCount(snapshot, names.size());
        // Rows walk one combined index starting at page * TAB_ROWS. Below the server count a row
        // reads the snapshot; at or above it, a row reads the player lists at index minus the
        // server count. With 5 servers, page 1 starts at index 16, which is player 11.
        for (int row = 0, index = page * TAB_ROWS; row < TAB_ROWS && index < count; row++, index++) {
            boolean server = index < servers.size();
            String name = server ? field(servers.get(index), "name") : names.get(index - servers.size());
            String value = server ? field(servers.get(index), "status") : latencies.get(index - servers.size());
            // Rows sit 16 units apart from y 44, so 16 rows end at 284, above the page counter at
            // TAB_HEIGHT - 16.
            canvas.text(canvas.trim(name, 440), 16, 44 + row * 16, server ? GOLD : WHITE);
            canvas.text(canvas.trim(value, 160), 470, 44 + row * 16, server ? statusColor(value) : GREY);
        }
        // The page total is a ceiling division clamped to at least 1: 25 rows give (25 + 15) / 16
        // = 2, and an empty roster gives "1/1". The current page is not clamped.
        canvas.text((page + 1) + "/" + Math.max(1, (count + TAB_ROWS - 1) / TAB_ROWS), TAB_WIDTH / 2 - 12, TAB_HEIGHT - 16, GREY);
    }

    /** The largest scale that fits the base area into width x height. */
    public static float menuScale(int width, int height) {
        // The smaller ratio keeps the whole 400 by 240 area visible; for example, 800x360 gives
        // min(2.0, 1.5) = 1.5.
        return Math.min(width / (float) MENU_WIDTH, height / (float) MENU_HEIGHT);
    }

    /**
     * hit compares mouseX and mouseY in base units. Its single result decides both the highlighted
     * card and the highlighted page button.
     */
    public static void menu(Canvas canvas, JsonObject snapshot, int page, int mouseX, int mouseY) {
        header(canvas, "Escolha um servidor");
        JsonArray servers = servers(snapshot);
        int hover = hit(mouseX, mouseY, page);
        for (int card = 0; card < CARDS.length; card++) {
            int index = page * CARDS.length + card;
            // Only the first five servers ever get cards, three on page 0 and two on page 1. The
            // loop stops at the first slot with no server.
            if (index >= Math.min(5, servers.size())) break;
            int[] r = CARDS[card];
            String status = field(servers.get(index), "status");
            // hover holds an absolute server index, so it is compared with index rather than with
            // the slot number.
            canvas.box(r[0], r[1], r[2], r[3], hover == index ? HOVER : CARD, hover == index ? GOLD : EDGE);
            canvas.text(canvas.trim(field(servers.get(index), "name"), r[2] - 12), r[0] + 6, r[1] + 10, WHITE);
            canvas.text(canvas.trim(status, r[2] - 12), r[0] + 6, r[1] + 26, statusColor(status));
            canvas.text(canvas.trim("Clique para entrar", r[2] - 12), r[0] + 6, r[1] + r[3] - 16, GREY);
        }
        for (int button = 0; button < PAGES.length; button++) {
            int[] r = PAGES[button];
            // The current page's button is always gold; another page's button turns white only
            // while under the mouse.
            canvas.box(r[0], r[1], r[2], r[3], button == page ? HOVER : CARD,
                    button == page ? GOLD : hover == 100 + button ? WHITE : EDGE);
            canvas.text(String.valueOf(button + 1), r[0] + 9, r[1] + 6, button == page ? GOLD : WHITE);
        }
    }

    /** A card shown on that page gives its server index, a page button 100 + its page, else -1. */
    public static int hit(int x, int y, int page) {
        // Card slots are tested before the page buttons, against the fixed limit of five rather
        // than the snapshot. Page 1's third slot is 1 * 3 + 2 = 5, so it gives -1.
        for (int card = 0; card < CARDS.length; card++)
            if (page * CARDS.length + card < 5 && inside(CARDS[card], x, y)) return page * CARDS.length + card;
        for (int button = 0; button < PAGES.length; button++)
            if (inside(PAGES[button], x, y)) return 100 + button;
        return -1;
    }

    public static void confirmPack(Canvas canvas, String current, String target, int mouseX, int mouseY) {
        header(canvas, "Trocar de modpack");
        // Both names are upper-cased with Locale.ROOT, joined by an arrow and trimmed to 320 units
        // as one string.
        canvas.text(canvas.trim(current.toUpperCase(Locale.ROOT) + " \u2192 "
                + target.toUpperCase(Locale.ROOT), 320), 40, 90, WHITE);
        canvas.text("O Launcher abrirá o perfil deste servidor.", 40, 112, GREY);
        // Uses the same rule as a click, so the highlighted button is always the one a click there
        // would pick.
        int hover = confirmHit(mouseX, mouseY);
        String[] labels = {"Cancelar", "Confirmar"};
        for (int button = 0; button < CONFIRM.length; button++) {
            int[] r = CONFIRM[button];
            canvas.box(r[0], r[1], r[2], r[3], hover == button ? HOVER : CARD, hover == button ? GOLD : EDGE);
            canvas.text(labels[button], r[0] + 10, r[1] + 8, hover == button ? GOLD : WHITE);
        }
    }

    /** 0 for Cancelar, 1 for Confirmar, -1 elsewhere. */
    public static int confirmHit(int x, int y) {
        for (int button = 0; button < CONFIRM.length; button++)
            if (inside(CONFIRM[button], x, y)) return button;
        return -1;
    }

    /**
     * Draws the shared 400 by 240 panel, logo, title and subtitle. menu and confirmPack both begin
     * with it, so this panel is the first box either one draws.
     */
    private static void header(Canvas canvas, String subtitle) {
        canvas.box(0, 0, MENU_WIDTH, MENU_HEIGHT, PANEL, EDGE);
        canvas.image("logo", 10, 8, 36, 36);
        canvas.text(TITLE, 54, 14, GOLD);
        canvas.text(subtitle, 54, 28, GREY);
    }

    private static boolean inside(int[] r, int x, int y) {
        // Left and top edges count as inside; right and bottom edges do not. Card 0, at x 14 with
        // width 120, covers x 14 to 133.
        return x >= r[0] && y >= r[1] && x < r[0] + r[2] && y < r[1] + r[3];
    }

    private static JsonArray servers(JsonObject snapshot) {
        // A fresh empty array for a null snapshot or a missing "servers" key lets every caller
        // loop without null checks.
        return snapshot != null && snapshot.has("servers") ? snapshot.getAsJsonArray("servers") : new JsonArray();
    }

    private static String field(JsonElement server, String key) {
        JsonObject value = server.getAsJsonObject();
        // A missing key reads as an empty string, which statusColor treats as neither online nor
        // offline.
        return value.has(key) ? value.get(key).getAsString() : "";
    }
}

/*
 * Unit tests for HubLayout, LobbyStartup and LobbyEndpoint that run without the game. The layout
 * tests draw into a Recorder, then feed the recorded box centres back into the hit methods. This
 * checks drawing and hit testing against the same geometry. The shared snapshot has five servers,
 * enough for both menu pages and a two-page roster.
 */
package br.com.lorrotra.hubui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class RulesTest {
    /**
     * Five servers fill both menu pages, three then two, and "Guia" is the only extra label. The
     * mixed-case names and statuses exercise case-insensitive matching.
     */
    static final JsonObject SNAPSHOT = new JsonParser().parse("{\"schema\":1,\"labels\":[\"Guia\"],\"servers\":["
            + "{\"name\":\"AEDF1\",\"status\":\"ONLINE\"},{\"name\":\"AEDF3\",\"status\":\"offline\"},"
            + "{\"name\":\"S2\",\"status\":\"x\"},{\"name\":\"S3\",\"status\":\"x\"},{\"name\":\"S4\",\"status\":\"x\"}]}").getAsJsonObject();

    /** Keeps what the layout draws: boxes as {x, y, w, h, border}, texts as "text@x,y". */
    static final class Recorder implements HubLayout.Canvas {
        final List<int[]> boxes = new ArrayList<int[]>();
        final List<String> texts = new ArrayList<String>();
        public void rect(int x, int y, int width, int height, int color) {}
        /**
         * Records only geometry and the border; fill is dropped because the hover checks compare
         * borders.
         */
        public void box(int x, int y, int width, int height, int fill, int border) { boxes.add(new int[] {x, y, width, height, border}); }
        public void text(String value, int x, int y, int color) { texts.add(value + "@" + x + "," + y); }
        /**
         * Keeps width / 6 characters, so a trim to 88 units keeps 14 characters.
         */
        public String trim(String value, int width) { return value.substring(0, Math.min(value.length(), width / 6)); }
        public void image(String name, int x, int y, int width, int height) {}
    }

    /**
     * Each host must come with its own port and its own flag: loopback needs the first flag and
     * the remote host needs the second. Any crossed port or flag is refused, and so is an
     * unresolved address.
     */
    @Test void lobbyEndpointAcceptsOnlyItsPortsAndHosts() {
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", 26775), vps = new InetSocketAddress("203.0.113.10", 26542);
        assertTrue(LobbyEndpoint.allowed(local, true, false));
        assertFalse(LobbyEndpoint.allowed(local, false, true));
        assertFalse(LobbyEndpoint.allowed(new InetSocketAddress("127.0.0.1", 26542), true, true));
        assertTrue(LobbyEndpoint.allowed(vps, false, true));
        assertFalse(LobbyEndpoint.allowed(vps, true, false));
        assertFalse(LobbyEndpoint.allowed(new InetSocketAddress("203.0.113.10", 26775), true, true));
        assertFalse(LobbyEndpoint.allowed(InetSocketAddress.createUnresolved("localhost", 26775), true, true));
        // The three listed ports pass when the address port matches the given one and the flag is
        // true. Each of these fails: a false flag, a mismatched port, the lobby port, loopback, or
        // an unresolved address.
        for (int port : new int[] {26539, 26540, 26541})
            assertTrue(LobbyEndpoint.nativeReturn(new InetSocketAddress("203.0.113.10", port), port, true));
        assertFalse(LobbyEndpoint.nativeReturn(new InetSocketAddress("203.0.113.10", 26540), 26540, false));
        assertFalse(LobbyEndpoint.nativeReturn(new InetSocketAddress("203.0.113.10", 26539), 26540, true));
        assertFalse(LobbyEndpoint.nativeReturn(vps, 26542, true));
        assertFalse(LobbyEndpoint.nativeReturn(new InetSocketAddress("127.0.0.1", 26540), 26540, true));
        assertFalse(LobbyEndpoint.nativeReturn(InetSocketAddress.createUnresolved("203.0.113.10", 26540), 26540, true));
    }

    @Test void lobbyStartupAnswersOnceAndNeverAfterAWorld() {
        LobbyStartup startup = new LobbyStartup();
        // The first three calls each miss one condition (no screen, no session, wrong
        // destination), so the instance stays unsettled. The fourth call returns true and the
        // fifth returns false.
        assertFalse(startup.connectLegacy152(false, false, true, "lobby"));
        assertFalse(startup.connectLegacy152(true, false, false, "lobby"));
        assertFalse(startup.connectLegacy152(true, false, true, "aedf1"));
        assertTrue(startup.connectLegacy152(true, false, true, "lobby"));
        assertFalse(startup.connectLegacy152(true, false, true, "lobby"));
        LobbyStartup afterWorld = new LobbyStartup();
        // A loaded world settles the fresh instance, so a later call that meets every condition
        // still returns false.
        assertFalse(afterWorld.connectLegacy152(true, true, true, "lobby"));
        assertFalse(afterWorld.connectLegacy152(true, false, true, "lobby"));
    }

    @Test void statusColorsAndOwnedLabels() {
        // Lower-casing plus contains gives "Online 3/20" and "ONLINE" one colour, and null shares
        // the fallback colour with any other text.
        assertEquals(HubLayout.statusColor("Online 3/20"), HubLayout.statusColor("ONLINE"));
        assertEquals(HubLayout.statusColor(null), HubLayout.statusColor("Manutencao"));
        int[] colors = {HubLayout.statusColor("online"), HubLayout.statusColor("Offline"), HubLayout.statusColor(null)};
        assertEquals(3, Arrays.stream(colors).distinct().count());
        // The unsigned shift takes the top byte, so each colour must carry 255 there.
        for (int color : colors) assertEquals(255, color >>> 24);
        // The § code is stripped and case is ignored, so this matches "AEDF3", while "GUIA"
        // matches the labels entry.
        assertTrue(HubLayout.ownedLabel("\u00a7baedf3", SNAPSHOT));
        assertTrue(HubLayout.ownedLabel("GUIA", SNAPSHOT));
        assertFalse(HubLayout.ownedLabel("Steve", SNAPSHOT));
        assertFalse(HubLayout.ownedLabel("", SNAPSHOT));
        assertFalse(HubLayout.ownedLabel(null, SNAPSHOT));
    }

    @Test void menuAndConfirmationHitWhatTheyDraw() {
        for (int page = 0; page < 2; page++) {
            Recorder canvas = new Recorder();
            HubLayout.menu(canvas, SNAPSHOT, page, -1, -1);
            List<Integer> hits = new ArrayList<Integer>();
            // Box 0 is the header panel, then come the cards and the page buttons. Each centre
            // must hit back to its own value.
            for (int[] box : canvas.boxes.subList(1, canvas.boxes.size()))
                hits.add(HubLayout.hit(box[0] + box[2] / 2, box[1] + box[3] / 2, page));
            // Page 0 shows servers 0 to 2 and page 1 shows servers 3 and 4; both pages draw both
            // page buttons.
            assertEquals(page == 0 ? "[0, 1, 2, 100, 101]" : "[3, 4, 100, 101]", hits.toString());
            int[] card = canvas.boxes.get(1);
            Recorder hovered = new Recorder();
            HubLayout.menu(hovered, SNAPSHOT, page, card[0] + 1, card[1] + 1);
            // A mouse one unit inside the first card changes that card's border and leaves the
            // second card's border unchanged.
            assertTrue(hovered.boxes.get(1)[4] != card[4] && hovered.boxes.get(2)[4] == card[4]);
        }
        assertEquals(-1, HubLayout.hit(0, 0, 0));
        // Page 1's third slot would be index 5, past the five-card limit.
        assertEquals(-1, HubLayout.hit(266 + 5, 56 + 5, 1));
        Recorder canvas = new Recorder();
        HubLayout.confirmPack(canvas, "aedf1", "atm10sky", -1, -1);
        assertTrue(canvas.texts.toString().contains("AEDF1 \u2192 ATM10SKY"));
        for (int button = 0; button < 2; button++) {
            // After the header box, boxes 1 and 2 are Cancelar and Confirmar, in that order.
            int[] box = canvas.boxes.get(1 + button);
            assertEquals(button, HubLayout.confirmHit(box[0] + box[2] / 2, box[1] + box[3] / 2));
        }
        assertEquals(-1, HubLayout.confirmHit(0, 0));
    }

    @Test void rosterPagesHoldSixteenRowsServersFirst() {
        List<String> names = new ArrayList<String>();
        for (int at = 0; at < 20; at++) names.add("P" + at);
        // 5 servers plus 20 names.
        assertEquals(25, HubLayout.rosterCount(SNAPSHOT, names.size()));
        Recorder first = new Recorder(), second = new Recorder(), empty = new Recorder();
        // The names list doubles as latencies, which only needs one entry per name.
        HubLayout.tab(first, SNAPSHOT, names, names, 0);
        HubLayout.tab(second, SNAPSHOT, names, names, 1);
        HubLayout.tab(empty, new JsonObject(), Collections.<String>emptyList(), Collections.<String>emptyList(), 0);
        // Texts 0 and 1 are the title and subtitle, so text 2 is the first row. Page 0 holds 16
        // rows: 5 servers plus P0 to P10.
        assertTrue(first.texts.get(2).startsWith("AEDF1@") && first.texts.toString().contains("P10@"));
        assertFalse(first.texts.toString().contains("P11@"));
        assertTrue(second.texts.get(2).startsWith("P11@") && second.texts.toString().contains("P19@"));
        // The last text drawn is always the page counter.
        assertTrue(first.texts.get(first.texts.size() - 1).startsWith("1/2@"));
        assertTrue(second.texts.get(second.texts.size() - 1).startsWith("2/2@"));
        // An empty snapshot with no players still reports one page.
        assertTrue(empty.texts.get(empty.texts.size() - 1).startsWith("1/1@"));
    }

    @Test void hudStaysInTheTopRightCornerAtEveryGuiSize() {
        for (int[] size : new int[][] {{320, 240}, {427, 240}, {480, 270}, {640, 360}, {1920, 1080}}) {
            float scale = HubLayout.hudScale(size[0], size[1]);
            Recorder canvas = new Recorder();
            HubLayout.hud(canvas, SNAPSHOT, 3);
            int[] panel = canvas.boxes.get(0);
            // Repeats the caller's placement: add hudLeft and hudTop in scaled units, then
            // multiply by the scale. At 320x240 this gives scale 0.8, left 188 and right 316.
            float left = (HubLayout.hudLeft(size[0], scale) + panel[0]) * scale, right = left + panel[2] * scale;
            float top = (HubLayout.hudTop(size[1], scale) + panel[1]) * scale;
            // The panel must lie fully on screen, with its right and top edges within 8 pixels of
            // the corner.
            assertTrue(scale <= 1.6F && left > 0 && right < size[0] && size[0] - right <= 8 && top > 0 && top <= 8
                    && top + panel[3] * scale < size[1], Arrays.toString(size));
        }
    }
}

/*
 * Integration tests for the confirmation screen's launcher bridge and for the admission client,
 * run on the shared game from Game. A LauncherBridge is started once on a free port with a fixed
 * nonce, profile list and key. Each test points the client at it through infinitycraft.hub system
 * properties, which are cleared after every test. Answers are read from the chat lines the game
 * records.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.lorrotra.hubui.AdmissionClient;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import launcher.LauncherBridge;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BridgeTest {
    static final Minecraft m = Game.m;
    /**
     * The bridge is started with this 64-character value; a test later swaps characters in it to
     * get a 403.
     */
    static final String NONCE = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
    /**
     * Two distinct 300-character keys, so a registration shows which one it carried.
     */
    static final String KEY = key('K'), OWN_KEY = key('P');
    static HttpServer bridge;

    static String key(char letter) {
        char[] key = new char[300];
        Arrays.fill(key, letter);
        return new String(key);
    }

    @BeforeAll static void start() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress;
        // the profile list holds "aedf1" and "atm10sky".
        bridge = LauncherBridge.start(0, NONCE, Arrays.asList("aedf1", "atm10sky"), KEY);
    }

    @AfterAll static void stop() { bridge.stop(0); }

    @AfterEach void reset() {
        // Clearing every property the tests set keeps one test's bridge settings and keys out of
        // the next test.
        for (String key : new String[] {"player.session", "admission", "admission.key", "bridge.port", "bridge.nonce"})
            System.clearProperty("infinitycraft.hub." + key);
    }

    static void settings(Object port, String nonce) {
        System.setProperty("infinitycraft.hub.bridge.port", String.valueOf(port));
        System.setProperty("infinitycraft.hub.bridge.nonce", nonce);
    }

    /** Confirm (or Cancel) on the confirmation screen, then the chat line the answer gives. */
    static String confirm(String target, int x, int lines) throws Exception {
        int before = m.w.lines.size();
        m.a(new HubConfirm152(target));
        m.s.click(x, 172, 0);
        for (int wait = 0; wait < 100 && m.w.lines.size() - before < lines; wait++) {
            Thread.sleep(50);
            m.tick();
        }
        // One more tick lets anything still queued arrive before the last line is read.
        m.tick();
        return m.w.lines.size() == before ? "" : m.w.lines.get(m.w.lines.size() - 1);
    }

    @Test void confirmPostsTheProfileToTheBridgeAndReportsItsAnswer() throws Exception {
        Game.hub("");
        // Cancel adds no line and leaves m.s null.
        assertTrue(confirm("aedf3", 135, 0).isEmpty());
        assertNull(m.s);
        // Without bridge port and nonce properties, the answer tells the player to start from the
        // launcher.
        assertTrue(confirm("aedf3", 265, 1).contains("Inicie pelo"));
        settings(bridge.getAddress().getPort(), NONCE);
        assertTrue(confirm("atm", 265, 2).contains("Troca confirmada!"));
        // With the right nonce, "atm" is confirmed, while "aedf3" gets the install message.
        assertTrue(confirm("aedf3", 265, 2).contains("Instale este modpack"));
        settings(bridge.getAddress().getPort(), NONCE.replace('0', 'f'));
        // A changed nonce is answered with HTTP 403.
        assertTrue(confirm("aedf3", 265, 2).contains("(HTTP 403)"));
        int closed;
        // Opening and closing a ServerSocket on port 0 yields a port with nothing listening, which
        // triggers the bridge-unavailable message.
        try (ServerSocket free = new ServerSocket(0)) { closed = free.getLocalPort(); }
        settings(closed, NONCE);
        assertTrue(confirm("aedf3", 265, 2).contains("Ponte do Launcher indispon"));
    }

    static byte[] registration() throws Exception {
        // The cached registration is a private static field. Nulling it by reflection forces the
        // next call to build it again, and the loop waits up to 60 x 50 ms for the result.
        Field cached = AdmissionClient.class.getDeclaredField("registration");
        cached.setAccessible(true);
        cached.set(null, null);
        for (int wait = 0; wait < 60; wait++) {
            byte[] registration = AdmissionClient.registration();
            if (registration != null) return registration;
            Thread.sleep(50);
        }
        return null;
    }

    @Test void admissionRegistersRoutesAndShowsTheLogicalAddress() throws Exception {
        System.setProperty("infinitycraft.hub.admission", "true");
        System.setProperty("infinitycraft.hub.player.session", "true");
        settings(bridge.getAddress().getPort(), NONCE);
        // Without its own key property, the registration carries the bridge's key after "ICKEY1:";
        // setting admission.key replaces that key.
        assertArrayEquals(("ICKEY1:" + KEY).getBytes("US-ASCII"), registration());
        System.setProperty("infinitycraft.hub.admission.key", OWN_KEY);
        assertArrayEquals(("ICKEY1:" + OWN_KEY).getBytes("US-ASCII"), registration());
        Game.hub("");
        // On connect, the client sends the [1, 0, 0] request and then its registration.
        assertTrue(Game.sent().startsWith("[1, 0, 0]\nICKEY1:PPP"));
        m.receive("{\"action\":\"destination\",\"id\":\"aedf1\",\"ticket\":\"t\"}");
        m.tick();
        // A destination that carries a ticket connects to the logical address checked here.
        assertEquals("/203.0.113.10:26540", Game.address());

        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket", "t");
        // route needs the ticket and returns a port from 1024 to 65535. nativePeer accepts that
        // port only for the routed profile and rejects the neighbouring port, which wraps to 1024
        // at the top.
        int port = AdmissionClient.route(ticket, "atm10sky");
        assertTrue(port >= 1024 && port <= 65535);
        InetSocketAddress routed = new InetSocketAddress("127.0.0.1", port);
        assertFalse(AdmissionClient.nativePeer(routed, "aedf1"));
        assertTrue(AdmissionClient.nativePeer(routed, "atm10sky"));
        assertFalse(AdmissionClient.nativePeer(new InetSocketAddress("127.0.0.1", port == 65535 ? 1024 : port + 1)));
        // "aedf3" is refused with the session message, and a missing ticket is refused with the
        // return-to-lobby message.
        assertEquals("Admission session refused", assertThrows(java.io.IOException.class,
                () -> AdmissionClient.route(ticket, "aedf3")).getMessage());
        assertEquals("Volte ao lobby para autorizar a entrada.", assertThrows(java.io.IOException.class,
                () -> AdmissionClient.route(new JsonObject(), "aedf1")).getMessage());
    }
}

/*
 * End-to-end tests for HubClient152 and its screens, run on the shared game from Game. Each test
 * connects somewhere, feeds snapshots or action messages through receive, then advances ticks or
 * renders frames. It then checks the connection, screen, chat lines, sent payloads or pixels.
 * Behaviour is switched through infinitycraft.hub system properties. The per-test reset clears
 * those properties and sets the compatibility level back to -1, so state does not carry into the
 * next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.TickType;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

class HubClientTest {
    static final Minecraft m = Game.m;
    /**
     * Same RGB as HubLayout's EDGE border, so finding it in a region means a panel border was
     * drawn there.
     */
    static final int EDGE = 0x3A7BD5;

    @AfterEach void reset() {
        for (String key : new String[] {"player.session", "start.destination", "compat.vps", "switch.target"})
            System.clearProperty("infinitycraft.hub." + key);
        // The (axr) cast picks which overload of m.a receives the null.
        m.a((axr) null);
        FMLClientHandler.instance().compatibilityLevel = -1;
    }

    static void session() { System.setProperty("infinitycraft.hub.player.session", "true"); }

    /**
     * Collects every chat line containing the text, one per line, so callers can count matches by
     * splitting.
     */
    static String lines(String part) {
        StringBuilder found = new StringBuilder();
        for (String line : m.w.lines) if (line.contains(part)) found.append(line).append('\n');
        return found.toString();
    }

    static void assertConnected(String host, int port) {
        InetSocketAddress address = (InetSocketAddress) m.g.a.f().c();
        // Compares the host string and the port, so a connect made by host name is checked by that
        // name.
        assertEquals(host + ":" + port, address.getHostString() + ":" + address.getPort());
    }

    @Test void loadRegistersTheTickPacketConnectionAndEventHandlers() {
        assertNotNull(HubClient152.INSTANCE);
        // Connecting to the local lobby sets the compatibility level to 0 and sends the [1, 0, 0]
        // request.
        Game.connect("127.0.0.1", 26775);
        assertEquals(0, FMLClientHandler.instance().compatibilityLevel);
        assertEquals("[1, 0, 0]\n", Game.sent());
        m.receive(Game.SNAPSHOT + "}");
        m.tick();
        assertNotNull(HubClient152.INSTANCE.snapshot);
        // post returns true for a cancelled event, so the vanilla label is suppressed for a name
        // listed in the snapshot's labels.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Pre(new ng("Guia", 0, 64, 0))));
    }

    @Test void startupCountsDownOnTheMenuAndConnectsToTheLobbyOnce() {
        session();
        System.setProperty("infinitycraft.hub.start.destination", "lobby");
        m.a((bds) null);
        m.a(new bkf());
        HubClient152 client = new HubClient152();
        // With a session and "lobby" as the start destination, the first end-of-tick call opens
        // LobbyReconnect152 instead of connecting directly.
        client.tickEnd(EnumSet.of(TickType.CLIENT));
        assertTrue(m.s instanceof LobbyReconnect152);
        m.tick();
        // There is still no connection after one tick; 40 ticks later the client is connected to
        // the lobby host.
        assertNull(m.g);
        Game.ticks(40);
        assertConnected("lobby.network.example", 26542);
        m.a((bds) null);
        m.a(new bkf());
        // The same client has already answered once, so on the menu again it leaves the bkf screen
        // in place.
        client.tickEnd(EnumSet.of(TickType.CLIENT));
        assertTrue(m.s instanceof bkf);
    }

    @Test void lobbyDetectionSetsTheCompatibilityLevelOnlyForTheLobby() {
        Game.connect("127.0.0.1", 25565);
        Game.connect("203.0.113.10", 26542);
        // Neither a loopback server on another port nor the remote lobby without compat.vps counts
        // as the lobby, so the level stays -1.
        assertEquals(-1, FMLClientHandler.instance().compatibilityLevel);
        assertFalse(HubClient152.local());
        System.setProperty("infinitycraft.hub.compat.vps", "true");
        Game.connect("203.0.113.10", 26542);
        // With compat.vps set, the remote lobby is recognised and the level becomes 0.
        assertEquals(0, FMLClientHandler.instance().compatibilityLevel);
        assertTrue(HubClient152.local());
    }

    @Test void syncRequestsEveryHundredTicksAndANewConnectionClearsTheSnapshot() {
        Game.hub("");
        // After hub, 98 ticks still show only the request sent on connect; the next tick sends the
        // second request.
        Game.ticks(98);
        assertEquals("[1, 0, 0]\n", Game.sent());
        m.tick();
        assertEquals("[1, 0, 0]\n[1, 0, 0]\n", Game.sent());
        // Connecting to the lobby again drops the old snapshot.
        Game.connect("127.0.0.1", 26775);
        assertNull(HubClient152.INSTANCE.snapshot);
        // On a server that is not the lobby, a snapshot is ignored and nothing is sent.
        Game.connect("127.0.0.1", 25565);
        m.receive(Game.SNAPSHOT + "}");
        m.tick();
        assertNull(HubClient152.INSTANCE.snapshot);
        assertEquals("", Game.sent());
    }

    @Test void snapshotsOutsideTheLimitsAreDropped() {
        Game.hub("");
        JsonObject kept = HubClient152.INSTANCE.snapshot;
        char[] pad = new char[16000];
        Arrays.fill(pad, 'x');
        // Each of these is dropped in turn: an unknown schema, a snapshot with four servers, text
        // that is not JSON, and a snapshot padded by 16000 characters.
        for (String payload : new String[] {"{\"schema\":2,\"servers\":[{},{},{},{},{}]}", "{\"schema\":1,\"servers\":[{},{},{},{}]}",
                "not json", Game.SNAPSHOT + ",\"pad\":\"" + new String(pad) + "\"}"}) {
            m.receive(payload);
            m.tick();
        }
        // A packet on any other channel is ignored, even when it carries a valid snapshot.
        HubClient152.INSTANCE.onPacketData(m.g.a.f(), new dk("other", (Game.SNAPSHOT + "}").getBytes(StandardCharsets.UTF_8)), null);
        m.tick();
        // The very same object is kept, so none of the payloads above replaced it.
        assertSame(kept, HubClient152.INSTANCE.snapshot);
    }

    @Test void hudIsDrawnWithASnapshotAndNoScreen() {
        Game.connect("127.0.0.1", 26775);
        m.frame(0F);
        // The HUD needs a snapshot: there is no border before one arrives, a border once it does,
        // and none again after m.a gets an axr.
        assertFalse(Game.shows(EDGE, 560, 0, 294, 200));
        Game.hub("");
        m.frame(0F);
        assertTrue(Game.shows(EDGE, 560, 0, 294, 200));
        m.a(new axr());
        m.frame(0F);
        assertFalse(Game.shows(EDGE, 560, 0, 294, 200));
    }

    static void key(Robot robot, int key, boolean down) {
        if (down) robot.keyPress(key); else robot.keyRelease(key);
        robot.waitForIdle();
        // The Robot event reaches LWJGL asynchronously, so the key state is polled up to 20 times,
        // 20 ms apart, while messages are pumped. Only Tab and Page Down are mapped here.
        for (int at = 0; at < 20 && Keyboard.isKeyDown(key == KeyEvent.VK_TAB ? Keyboard.KEY_TAB : Keyboard.KEY_NEXT) != down; at++) {
            robot.delay(20);
            Display.processMessages();
        }
        // A frame is drawn so the key state is acted on and the result can be sampled.
        m.frame(0F);
    }

    @Test void tabShowsThePagedRosterAndPageKeysMoveOnePage() throws Exception {
        Game.hub("");
        // 5 servers plus 30 players make 35 rows, which is three pages of 16.
        for (int at = 0; at < 30; at++) m.g.a.c.add(new bdw("P" + at, 5));
        Field page = HubClient152.class.getDeclaredField("tabPage");
        page.setAccessible(true);
        Robot robot = new Robot();
        robot.mouseMove(Display.getX() + 400, Display.getY() + 200);
        key(robot, KeyEvent.VK_TAB, true);
        try {
            assertTrue(Game.shows(EDGE, 60, 100, 60, 200));
            int[] pages = new int[3];
            for (int at = 0; at < 3; at++) {
                key(robot, KeyEvent.VK_PAGE_DOWN, true);
                key(robot, KeyEvent.VK_PAGE_DOWN, false);
                pages[at] = page.getInt(HubClient152.INSTANCE);
            }
            // Each Page Down press moves one page, and the page stops at the last one, index 2.
            assertEquals("[1, 2, 2]", Arrays.toString(pages));
        } finally { key(robot, KeyEvent.VK_TAB, false); }
        assertFalse(Game.shows(EDGE, 60, 100, 60, 200));
    }

    @Test void menuOpensSwitchesPageSendsTheServerAndSavesAScreenshot() {
        // An "open" field in the snapshot opens HubScreen152.
        Game.hub(",\"open\":true");
        assertTrue(m.s instanceof HubScreen152);
        // (218, 214) lies in the second page button, which switches to page 1. (74, 120) lies in
        // the first card slot, which on page 1 is server index 3.
        m.s.click(218, 214, 0);
        m.s.click(74, 120, 0);
        // The choice is sent as a payload ending in that index, and the screen closes.
        assertTrue(Game.sent().endsWith("[1, 2, 3]\n"));
        assertNull(m.s);
        m.a(new HubScreen152());
        m.frame(0F);
        // Key input on the menu screen saves exactly one screenshot into the game folder.
        m.s.key(' ', 60);
        assertEquals(1, new File(Minecraft.b(), "screenshots").list().length);
    }

    @Test void destinationConnectsAedf1ConfirmsOthersAndNeedsThePlayerSession() {
        Game.hub("");
        // Without a player session, an aedf1 destination leaves the client on the local lobby.
        m.receive("{\"action\":\"destination\",\"id\":\"aedf1\"}");
        m.tick();
        assertConnected("127.0.0.1", 26775);
        session();
        // With a session, any destination other than aedf1 opens the confirmation screen instead
        // of connecting.
        m.receive("{\"action\":\"destination\",\"id\":\"atm\"}");
        m.tick();
        assertTrue(m.s instanceof HubConfirm152);
        m.a((axr) null);
        m.receive("{\"action\":\"destination\",\"id\":\"aedf1\"}");
        m.tick();
        // aedf1 with a session connects straight to its own server.
        assertConnected("play.hub.example", 26540);
    }

    @Test void lobbyActionOnANativeServerReconnectsToTheLobby() {
        session();
        Game.hub("");
        // On the lobby, the lobby action reconnects to the local lobby.
        m.receive("{\"action\":\"lobby\"}");
        m.tick();
        assertConnected("127.0.0.1", 26775);
        System.setProperty("infinitycraft.hub.compat.vps", "true");
        Game.connect("203.0.113.10", 26540);
        m.receive(Game.SNAPSHOT + "}");
        m.tick();
        // This native server is not the lobby, so its snapshot is ignored.
        assertNull(HubClient152.INSTANCE.snapshot);
        m.receive("{\"action\":\"lobby\"}");
        m.tick();
        // There the lobby action leaves m.e null and goes through LobbyReconnect152, which
        // connects to the remote lobby within 20 ticks.
        assertNull(m.e);
        assertTrue(m.s instanceof LobbyReconnect152);
        Game.ticks(20);
        assertConnected("lobby.network.example", 26542);
    }

    static void select(String name) {
        for (bjt pack : m.D.d()) if (pack.c().equals(name)) m.D.a(pack);
    }

    @Test void lobbyTexturePackIsSelectedOnTheHubAndThePreviousOneRestoredOnce() throws Exception {
        File packs = new File(Minecraft.b(), "texturepacks");
        packs.mkdirs();
        new File(packs, "InfinityHub-Official-152.zip").createNewFile();
        new File(packs, "Other.zip").createNewFile();
        Game.connect("127.0.0.1", 25565);
        m.D.c();
        select("Other.zip");
        // Joining the hub switches to the hub's pack.
        Game.hub("");
        assertEquals("InfinityHub-Official-152.zip", m.D.e().c());
        Game.connect("127.0.0.1", 25565);
        // Leaving the hub restores the pack chosen before it.
        assertEquals("Other.zip", m.D.e().c());
        select("Default");
        Game.ticks(2);
        // A pack chosen by hand after that stays selected, so the restore happens only once.
        assertEquals("Default", m.D.e().c());
    }

    @Test void chatGreetsOnceAndDeliversMessagesFromAnyThread() throws Exception {
        System.setProperty("infinitycraft.hub.switch.target", "aedf3");
        // Two hub visits of 30 ticks each, with a switch target set, must still produce the
        // greeting only once.
        for (int visit = 0; visit < 2; visit++) {
            Game.hub("");
            Game.ticks(30);
        }
        assertEquals(1, lines("Modpack pronto!").split("\n").length);
        // chat is called off the game thread; its line appears after the next tick, exactly once.
        Thread other = new Thread(new Runnable() { public void run() { HubClient152.chat("de outra thread"); } });
        other.start();
        other.join();
        m.tick();
        assertEquals("de outra thread\n", lines("de outra thread"));
    }

    @Test void hubLabelsAreFlaggedAndTheirVanillaLabelIsNotDrawn() {
        Game.hub("");
        ng owned = new ng("\u00a7aaedf3", 0, 64, 0), other = new ng("Steve", 0, 64, 0);
        m.e.e.add(owned);
        m.e.e.add(other);
        // After one tick, only the ng whose label the snapshot owns is flagged, and the label
        // event for the other ng is not cancelled.
        m.tick();
        assertTrue(owned.flagged);
        assertFalse(other.flagged);
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Pre(other)));
        // Away from the hub, even a snapshot label is no longer suppressed.
        Game.connect("127.0.0.1", 25565);
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Pre(new ng("Guia", 0, 64, 0))));
    }

    @Test void worldDecorationsAreDrawnOnTheHub() {
        Game.connect("127.0.0.1", 26775);
        m.frame(0F);
        // A frame captured on the lobby before any snapshot is the baseline; the same region must
        // differ once a snapshot arrives.
        java.nio.ByteBuffer empty = Game.capture(100, 200, 650, 200);
        Game.hub("");
        m.frame(0F);
        assertFalse(empty.equals(Game.capture(100, 200, 650, 200)));
    }

    @Test void serverListDrawsTheLobbyEntryWithTheHubArtwork() throws Exception {
        // Three entries: the lobby host in upper case with a port, another server, and the lobby
        // host in lower case with no port.
        Files.write(new File(Minecraft.b(), "servers.txt").toPath(), Arrays.asList("Lobby=LOBBY.network.example:26542",
                "Outro=other.example:25565", "Lobby=lobby.network.example"), StandardCharsets.UTF_8);
        m.a((bds) null);
        axa screen = new axa();
        m.a(screen);
        Field list = axa.class.getDeclaredField("list");
        list.setAccessible(true);
        m.frame(0F);
        // Without a session, the screen keeps its own axb list.
        assertSame(axb.class, list.get(screen).getClass());
        session();
        // With a session, the list is replaced after a frame, and the next frame keeps that same
        // instance.
        m.frame(0F);
        Object installed = list.get(screen);
        m.frame(0F);
        assertTrue(installed instanceof HubServerList152);
        assertSame(installed, list.get(screen));
        // The artwork's colour shows in the top band of rows but not in the band below it.
        assertTrue(Game.shows(0xFFC64D, 200, 64, 440, 72));
        assertFalse(Game.shows(0xFFC64D, 200, 136, 440, 72));
        // The third entry gets the network description, while the second keeps a null d.
        assertEquals("Uma rede. Varios servidores.", screen.servers().a(2).d);
        assertNull(screen.servers().a(1).d);
        axa subclass = new axa() {};
        m.a(subclass);
        m.frame(0F);
        // An anonymous subclass of axa keeps axb, so only the exact axa class gets the hub list.
        assertSame(axb.class, list.get(subclass).getClass());
    }
}

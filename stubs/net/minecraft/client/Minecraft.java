/* Stand-in for Minecraft 1.5.2's client (a plain replacement, not the game). It plays FML's and the game's
 * part and no more: the window, loading the @Mod class, 20 client ticks a second, the render ticks and events,
 * the connection (no socket is opened), and the console, which stands in for the hub server: each line on
 * standard input is one ic:hub payload from the server. */
package net.minecraft.client;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.TickRegistry;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

import unnamed.axa;
import unnamed.axr;
import unnamed.axs;
import unnamed.bdk;
import unnamed.bdn;
import unnamed.bds;
import unnamed.bdw;
import unnamed.bdz;
import unnamed.bgy;
import unnamed.bjt;
import unnamed.cg;
import unnamed.dk;
import unnamed.ng;

public class Minecraft {
    /** The camera: at the hub spawn, eye height, facing the portals (north). */
    private static final double[] CAMERA = {0.5, 68.6, 22.0};
    private static final float PITCH = 3F;
    private static Minecraft instance;
    public final Settings z = new Settings();
    public int c = 854, d = 480;
    public Controller g;
    public bds e;
    public axr s;
    public final Chat w = new Chat();
    public final Textures p = new Textures();
    public final Font q = new Font();
    public final Packs D = new Packs();
    public bdz server;
    /** Payloads typed on the console, handed to the mod on the next tick. */
    public final Queue<String> console = new ConcurrentLinkedQueue<String>();

    public static Minecraft x() { return instance; }

    /** The game folder: -Dminecraft.dir, else the working directory. */
    public static File b() { return new File(System.getProperty("minecraft.dir", ".")); }

    /** Opens the 854x480 window and loads the mods as FML does: each @Mod class on the class path is created
     * and its @Mod.Init method called. */
    public static Minecraft start() throws Exception {
        if (instance != null) return instance;
        Display.setDisplayMode(new DisplayMode(854, 480));
        Display.setTitle("Minecraft 1.5.2");
        Display.create();
        instance = new Minecraft();
        instance.D.c();
        List<String> loaded = new ArrayList<String>();
        // Only class path entries are searched; FML also loads mods from the mods folder of the
        // game folder, which is never scanned here.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            for (String name : modClasses(new File(entry))) {
                Class<?> type = Class.forName(name, false, Minecraft.class.getClassLoader());
                if (loaded.contains(name) || !type.isAnnotationPresent(Mod.class)) continue;
                loaded.add(name);
                Object mod = type.newInstance();
                for (Method method : type.getMethods())
                    if (method.isAnnotationPresent(Mod.Init.class)) method.invoke(mod, new FMLInitializationEvent());
                System.out.println("[FML] loaded " + type.getAnnotation(Mod.class).modid());
            }
        }
        return instance;
    }

    /** The classes in a class path entry whose bytes carry the @Mod annotation. */
    private static List<String> modClasses(File entry) throws IOException {
        List<String> found = new ArrayList<String>();
        if (entry.isDirectory()) {
            for (Path path : (Iterable<Path>) Files.walk(entry.toPath())::iterator) {
                String name = entry.toPath().relativize(path).toString().replace(File.separatorChar, '/');
                if (name.endsWith(".class") && annotated(Files.readAllBytes(path))) found.add(name);
            }
        } else if (entry.getName().endsWith(".jar") && entry.isFile()) {
            try (JarFile jar = new JarFile(entry)) {
                for (Enumeration<JarEntry> each = jar.entries(); each.hasMoreElements();) {
                    JarEntry file = each.nextElement();
                    if (!file.getName().endsWith(".class")) continue;
                    byte[] bytes = new byte[(int) file.getSize()];
                    try (InputStream in = jar.getInputStream(file)) { new DataInputStream(in).readFully(bytes); }
                    if (annotated(bytes)) found.add(file.getName());
                }
            }
        }
        for (int at = 0; at < found.size(); at++)
            found.set(at, found.get(at).replace(".class", "").replace('/', '.'));
        return found;
    }

    private static boolean annotated(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1).contains("Lcpw/mods/fml/common/Mod;");
    }

    public static void main(String[] args) throws Exception {
        final Minecraft minecraft = start();
        if (args.length > 0) minecraft.connectTo(args[0]);
        else minecraft.a(new axa());
        Thread reader = new Thread(new Runnable() {
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                try {
                    for (String line; (line = in.readLine()) != null;)
                        if (!line.trim().isEmpty()) minecraft.console.add(line.trim());
                } catch (IOException closed) {}
            }
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!Display.isCloseRequested()) {
            minecraft.input();
            for (long now = System.nanoTime(); now >= next; next += 50000000L) minecraft.tick();
            minecraft.frame(Math.max(0F, 1F - (next - System.nanoTime()) / 5e7F));
            Display.update();
            Display.sync(60);
        }
        Display.destroy();
        System.exit(0);
    }

    /** Shows the connecting screen for "host[:port]". */
    public void connectTo(String address) {
        int colon = address.lastIndexOf(':');
        a(new bdn(s, this, colon < 0 ? address : address.substring(0, colon),
                colon < 0 ? 25565 : Integer.parseInt(address.substring(colon + 1))));
    }

    /** What showing bdn does: the connection (no socket), the connection handlers, then the world. The server's
     * players are listed in players.txt of the game folder, one a line, and its named living entities in
     * entities.txt, "x y z name" a line. */
    @SuppressWarnings("unchecked")
    public void connect(String host, int port) {
        cg manager = new cg(new InetSocketAddress(host, port));
        bdk handler = new bdk(manager);
        handler.c.add(new bdw("Player", 1));
        for (String name : lines("players.txt")) handler.c.add(new bdw(name, 1));
        g = new Controller(handler);
        NetworkRegistry.instance().connectionOpened(handler, host, port, manager);
        a(new bds());
        for (String line : lines("entities.txt")) {
            String[] at = line.split(" ", 4);
            e.e.add(new ng(at[3], Double.parseDouble(at[0]), Double.parseDouble(at[1]), Double.parseDouble(at[2])));
        }
        a((axr) null);
        System.out.println("[client] connected to " + host + ":" + port);
    }

    /** The non-empty lines of a file in the game folder; none when it is missing. */
    public static List<String> lines(String file) {
        List<String> lines = new ArrayList<String>();
        try {
            for (String line : Files.readAllLines(new File(b(), file).toPath(), StandardCharsets.UTF_8))
                if (!line.trim().isEmpty()) lines.add(line.trim());
        } catch (IOException missing) {}
        return lines;
    }

    public void a(axr screen) {
        s = screen;
        if (screen == null) return;
        axs size = new axs(z, c, d);
        screen.h = size.a();
        screen.i = size.b();
        screen.init();
    }

    /** Loads a world; null unloads the world and the connection. */
    public void a(bds world) {
        e = world;
        if (world == null) g = null;
    }

    public void a(bdz data) { server = data; }

    /** A payload from the hub server on the ic:hub channel; dropped without a connection. */
    public void receive(String payload) {
        if (g != null) NetworkRegistry.instance().handle(g.a.f(), new dk("ic:hub", payload.getBytes(StandardCharsets.UTF_8)));
    }

    /** One client tick: console payloads, then the tick handlers around the screen's tick. */
    public void tick() {
        for (String payload; (payload = console.poll()) != null;) receive(payload);
        TickRegistry.fire(TickType.CLIENT, false);
        if (s != null) s.c();
        TickRegistry.fire(TickType.CLIENT, true);
    }

    /** Mouse clicks and pressed keys go to the current screen. */
    public void input() {
        axs size = new axs(z, c, d);
        // Input goes nowhere without a screen here; in the game, keys and the mouse then move and
        // turn the player or open menus.
        while (Mouse.next())
            if (s != null && Mouse.getEventButtonState())
                s.click(Mouse.getEventX() / size.scale, size.b() - Mouse.getEventY() / size.scale - 1, Mouse.getEventButton());
        while (Keyboard.next())
            if (s != null && Keyboard.getEventKeyState()) s.key(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    /** One frame: the RENDER tick around the world, the world-last event, the HUD overlay event and the screen. */
    public void frame(float partial) {
        TickRegistry.fire(TickType.RENDER, false, partial);
        GL11.glViewport(0, 0, c, d);
        GL11.glClearColor(0.1F, 0.12F, 0.2F, 1F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        if (e != null) world(partial);
        axs size = new axs(z, c, d);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, size.a(), size.b(), 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0F, 0F, -2000F);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        if (e != null)
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
        if (s != null) s.a(Mouse.getX() / size.scale, size.b() - Mouse.getY() / size.scale - 1, partial);
        TickRegistry.fire(TickType.RENDER, true, partial);
    }

    /**
     * Draws only a flat grey floor and name tags, not the game's terrain, blocks or entity models.
     */
    private void world(float partial) {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        float near = 0.05F, top = near * (float) Math.tan(Math.toRadians(35)), aspect = c / (float) d;
        GL11.glFrustum(-top * aspect, top * aspect, -top, top, near, 256);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        // The view is reset to CAMERA facing north on every frame, unlike the game, where it
        // follows the player's position and turning.
        bgy.a.j = 180F;
        bgy.a.m = CAMERA[0];
        bgy.a.n = CAMERA[1];
        bgy.a.o = CAMERA[2];
        GL11.glRotatef(PITCH, 1F, 0F, 0F);
        GL11.glRotatef(bgy.a.j + 180F, 0F, 1F, 0F);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(0.32F, 0.34F, 0.38F, 1F);
        GL11.glBegin(GL11.GL_QUADS);
        double floor = 64 - CAMERA[1];
        GL11.glVertex3d(-48 - CAMERA[0], floor, -40 - CAMERA[2]);
        GL11.glVertex3d(-48 - CAMERA[0], floor, 40 - CAMERA[2]);
        GL11.glVertex3d(48 - CAMERA[0], floor, 40 - CAMERA[2]);
        GL11.glVertex3d(48 - CAMERA[0], floor, -40 - CAMERA[2]);
        GL11.glEnd();
        GL11.glColor4f(1F, 1F, 1F, 1F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        for (Object each : e.e) {
            if (!(each instanceof ng) || !((ng) each).bQ()) continue;
            ng entity = (ng) each;
            if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Pre(entity))) continue;
            GL11.glPushMatrix();
            GL11.glTranslated(entity.x - CAMERA[0], entity.y + 2.3 - CAMERA[1], entity.z - CAMERA[2]);
            GL11.glRotatef(-bgy.a.j, 0F, 1F, 0F);
            GL11.glScalef(-0.04F, -0.04F, 0.04F);
            q.a(entity.bP(), -q.a(entity.bP()) / 2, 0, -1);
            GL11.glPopMatrix();
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partial));
    }

    public static class Settings {}

    /** Holds the connection while connected. */
    public static class Controller {
        public final bdk a;

        Controller(bdk connection) { a = connection; }
    }

    /** The chat: every message is printed as "[CHAT] message" and kept. */
    public static class Chat {
        public final List<String> lines = new ArrayList<String>();

        public Chat b() { return this; }

        public void a(String message) {
            lines.add(message);
            System.out.println("[CHAT] " + message);
        }
    }

    public static class Textures {
        public void a() { GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0); }

        public void b() { System.out.println("[client] textures reloaded from " + instance.D.e().c()); }
    }

    /** The texture packs: the default one and the zips in texturepacks/ of the game folder. */
    public static class Packs {
        private final List<bjt> packs = new ArrayList<bjt>();
        private bjt selected = new bjt("Default");

        public bjt e() { return selected; }

        public void c() {
            packs.clear();
            packs.add(new bjt("Default"));
            String[] files = new File(b(), "texturepacks").list();
            if (files != null) Arrays.sort(files);
            // Only .zip files become packs here; the game also lists unzipped pack folders in
            // texturepacks.
            for (String file : files == null ? new String[0] : files) if (file.endsWith(".zip")) packs.add(new bjt(file));
        }

        public List<bjt> d() { return packs; }

        /** Selects a pack; false when it is already the selected one. */
        public boolean a(bjt pack) {
            if (pack.c().equals(selected.c())) return false;
            selected = pack;
            System.out.println("[client] texture pack " + pack.c());
            return true;
        }
    }
}

/* Stand-in for the InfinityCraft Launcher's local bridge (the launcher is a host program; this is a plain
 * replacement, not the launcher): an HTTP server on 127.0.0.1 that answers the mod's calls. */
package launcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LauncherBridge implements HttpHandler {
    /** The profiles the launcher offers; which of them are installed is given at start. */
    private static final List<String> KNOWN = Arrays.asList("aedf1", "aedf3", "atm10sky");
    private final String nonce, key;
    private final List<String> installed;
    /** Local ports handed out by /native-route. */
    private final Set<Integer> routes = Collections.synchronizedSet(new HashSet<Integer>());

    private LauncherBridge(String nonce, List<String> installed, String key) {
        this.nonce = nonce;
        this.installed = installed;
        this.key = key;
    }

    /** Usage: LauncherBridge port nonce installed[,installed...] [admission-key]. Port 0 takes a free one. */
    public static void main(String[] args) throws IOException {
        if (args.length < 3 || !args[1].matches("[a-f0-9]{64}")) {
            System.err.println("usage: LauncherBridge <port> <64 hex nonce> <installed profiles, comma-separated> [admission key]");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1], Arrays.asList(args[2].split(",")),
                args.length > 3 ? args[3] : null);
        System.out.println("-Dinfinitycraft.hub.bridge.port=" + server.getAddress().getPort()
                + " -Dinfinitycraft.hub.bridge.nonce=" + args[1] + " -Dinfinitycraft.hub.admission=true");
    }

    public static HttpServer start(int port, String nonce, List<String> installed, String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new LauncherBridge(nonce, installed, key));
        server.start();
        return server;
    }

    /** Every call is a POST with the session nonce, else 403. */
    @Override public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody()).trim(), path = exchange.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        int code = 200;
        if (!"POST".equals(exchange.getRequestMethod())
                || !nonce.equals(exchange.getRequestHeaders().getFirst("X-Infinity-Session"))) code = 403;
        else if (path.equals("/destination")) {
            code = installed.contains(body) ? 202 : KNOWN.contains(body) ? 409 : 404;
            if (code == 202) System.out.println("[launcher] opening profile " + body);
        } else if (path.equals("/admission-key")) {
            if (key == null) code = 404;
            else reply.addProperty("key", key);
        } else try {
            JsonObject request = new JsonParser().parse(body).getAsJsonObject();
            if (path.equals("/native-peer"))
                reply.addProperty("active", request.has("port") && routes.contains(request.get("port").getAsInt()));
            else if (!path.equals("/native-route")) code = 404;
            else if (!request.has("ticket") || !request.has("destination")
                    || !installed.contains(request.get("destination").getAsString())) code = 400;
            else try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                routes.add(free.getLocalPort());
                reply.addProperty("port", free.getLocalPort());
            }
        } catch (RuntimeException invalid) { code = 400; }
        byte[] bytes = code == 200 ? reply.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        for (int count; (count = in.read(chunk)) != -1;) out.write(chunk, 0, count);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

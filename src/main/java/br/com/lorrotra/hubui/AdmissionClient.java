/*
 * Keeps a client-side record of local bridge routes to native modpack servers and checks
 * connection peers against it. route asks the bridge over loopback HTTP for a local port for a
 * profile, then records that port in nativePorts and the profile's server port in nativeTargets.
 * nativePeer later confirms with the bridge that a loopback peer on such a port is still active,
 * and forgets the port when it is not. restorePresentationPeer uses a confirmed route to rewrite a
 * manager's address fields to a fixed logical host. registration supplies a prefixed key, taken
 * from a system property or fetched on a background thread with a retry delay.
 */
package br.com.lorrotra.hubui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Talks to the local launcher bridge to admit native modpack connections. */
public final class AdmissionClient {
    private AdmissionClient() {}
    /**
     * Local route ports handed out by route; a port stays here until a nativePeer check on it
     * fails.
     */
    private static final Set<Integer> nativePorts = Collections.synchronizedSet(
            new HashSet<Integer>());
    /**
     * Maps a local route port to its profile's server port, e.g. a route made for "aedf3" maps to
     * 26539.
     */
    private static final Map<Integer, Integer> nativeTargets =
            new ConcurrentHashMap<Integer, Integer>();
    /**
     * Cached encoded key, volatile so the loader thread's write is visible; it is also read and
     * written only under the class lock.
     */
    private static volatile byte[] registration;
    /**
     * True while a loader thread runs, so at most one fetch is in progress at a time.
     */
    private static boolean registrationLoading;
    /**
     * Earliest time in milliseconds for the next fetch; it is set ten seconds after each fetch
     * ends, whether or not that fetch succeeded.
     */
    private static long registrationRetry;

    /**
     * With this property unset, nativePeer and restorePresentationPeer return false, registration
     * returns null, and every bridge call throws before connecting.
     */
    public static boolean enabled() {
        return Boolean.getBoolean("infinitycraft.hub.admission");
    }

    /**
     * Accepts only a loopback address on a port that route handed out, then asks the bridge
     * whether that route is still active. A false reply, a missing field or any failure removes
     * the port from both maps, so later checks fail without contacting the bridge.
     */
    public static boolean nativePeer(SocketAddress value) {
        if (!enabled() || !(value instanceof InetSocketAddress)) return false;
        InetSocketAddress peer = (InetSocketAddress) value;
        if (peer.getAddress() == null || !peer.getAddress().isLoopbackAddress()
                || !nativePorts.contains(Integer.valueOf(peer.getPort()))) return false;
        try {
            JsonObject request = new JsonObject();
            request.addProperty("port", Integer.valueOf(peer.getPort()));
            if (call("native-peer", request).get("active").getAsBoolean()) return true;
        } catch (Exception ignored) {}
        nativePorts.remove(Integer.valueOf(peer.getPort()));
        nativeTargets.remove(Integer.valueOf(peer.getPort()));
        return false;
    }

    /**
     * Also requires the route to lead to this profile's server. A route recorded for "aedf1"
     * (26540) passes only with profile "aedf1"; an unknown profile name gives expected 0 and
     * returns false before the bridge is asked.
     */
    public static boolean nativePeer(SocketAddress value, String profile) {
        if (!(value instanceof InetSocketAddress)) return false;
        Integer target = nativeTargets.get(Integer.valueOf(
                ((InetSocketAddress) value).getPort()));
        int expected = "aedf1".equals(profile) ? 26540
                : "aedf3".equals(profile) ? 26539
                : "atm10sky".equals(profile) ? 26541 : 0;
        return expected != 0 && target != null && target.intValue() == expected
                && nativePeer(value);
    }

    /** Replaces the local route address in the manager's fields with the logical server address. */
    public static boolean restorePresentationPeer(Object manager, SocketAddress physical) {
        // nativePeer confirms that the route is live and that physical is an InetSocketAddress,
        // which the cast below relies on.
        if (manager == null || !nativePeer(physical)) return false;
        Integer target = nativeTargets.get(Integer.valueOf(
                ((InetSocketAddress) physical).getPort()));
        // The target can be missing if another thread's failed check removed the port after
        // nativePeer returned.
        if (target == null) return false;
        try {
            InetSocketAddress logical = new InetSocketAddress(
                    "203.0.113.10", target.intValue());
            boolean changed = false;
            // Walks the class and each superclass below Object, so address fields declared in a
            // parent class are found too.
            for (Class<?> type = manager.getClass(); type != null
                    && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())
                            || !SocketAddress.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    // Only fields holding exactly the physical address are replaced; other address
                    // fields are left as they are.
                    if (physical.equals(field.get(manager))) {
                        field.set(manager, logical);
                        // Reads the field back, so a set that did not take effect is not counted
                        // as a change.
                        changed |= logical.equals(field.get(manager));
                    }
                }
            }
            // A failure part way through returns false, but any fields already changed stay
            // changed.
            return changed;
        } catch (Exception ignored) { return false; }
    }

    /**
     * Posts a JSON body to the bridge on loopback and returns the JSON reply. The port and nonce
     * come from system properties and must be one to five digits and 64 lowercase hex characters;
     * otherwise no connection is made. The nonce is sent in a header.
     */
    private static JsonObject call(String operation, JsonObject body) throws IOException {
        String port = System.getProperty("infinitycraft.hub.bridge.port", "");
        String nonce = System.getProperty("infinitycraft.hub.bridge.nonce", "");
        if (!enabled() || !port.matches("[0-9]{1,5}")
                || !nonce.matches("[a-f0-9]{64}"))
            throw new IOException("Admission session unavailable");
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + port + "/" + operation).openConnection();
        // Short timeouts bound how long a stalled bridge can hold the calling thread.
        connection.setConnectTimeout(1000);
        connection.setReadTimeout(2500);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-Infinity-Session", nonce);
        connection.setDoOutput(true);
        try {
            byte[] data = body.toString().getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(data);
            }
            // Any status other than 200 counts as a refusal, and the body is not read.
            if (connection.getResponseCode() != 200)
                throw new IOException("Admission session refused");
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] chunk = new byte[512];
                int count;
                while ((count = input.read(chunk)) != -1) {
                    // Caps the reply at 2048 bytes: with 1800 bytes already held, a full 512-byte
                    // read would reach 2312 and abort the call.
                    if (result.size() + count > 2048)
                        throw new IOException("Reply too large");
                    result.write(chunk, 0, count);
                }
            }
            // Gson reports malformed or non-object replies as runtime exceptions; the catch below
            // wraps them as IOException, so callers handle a single exception type.
            return new JsonParser().parse(new String(result.toByteArray(),
                    "UTF-8")).getAsJsonObject();
        } catch (RuntimeException error) {
            throw new IOException("Invalid admission reply", error);
        } finally { connection.disconnect(); }
    }

    /**
     * Accepts only 300 to 600 letters, digits, underscores or hyphens; anything else gives null
     * rather than an error.
     */
    private static byte[] encodeKey(String key) throws IOException {
        if (!key.matches("[A-Za-z0-9_-]{300,600}")) return null;
        return ("ICKEY1:" + key).getBytes("US-ASCII");
    }

    /**
     * Returns a copy so callers cannot alter the cache. The system property is tried first. If it
     * fails, a daemon thread fetches the key from the bridge and this call returns null, as do
     * calls made while the fetch runs or within ten seconds after it ends. A failed fetch stores
     * null, so the first call after the delay starts a new fetch.
     */
    public static synchronized byte[] registration() {
        if (!enabled()) return null;
        if (registration != null) return registration.clone();
        try { registration = encodeKey(System.getProperty(
                "infinitycraft.hub.admission.key", "")); } catch (IOException ignored) {}
        if (registration != null) return registration.clone();
        if (registrationLoading || System.currentTimeMillis() < registrationRetry) return null;
        registrationLoading = true;
        Thread loader = new Thread(new Runnable() {
            public void run() {
                byte[] loaded = null;
                try { loaded = encodeKey(call("admission-key", new JsonObject())
                        .get("key").getAsString());
                } catch (Exception ignored) {}
                // The result and both flags are written under the same lock as the synchronized
                // method, so no caller sees loading cleared before the key is stored.
                synchronized (AdmissionClient.class) {
                    registration = loaded;
                    registrationLoading = false;
                    registrationRetry = System.currentTimeMillis() + 10000L;
                }
            }
        }, "InfinityCraft-Admission-Key");
        loader.setDaemon(true);
        loader.start();
        return null;
    }

    /** Asks the bridge for a local route to the profile's native server and remembers it. */
    public static int route(JsonObject destination, String profile)
            throws IOException {
        // Uses the same profile-to-port mapping as nativePeer(value, profile); an unknown profile
        // throws before any bridge call.
        int target = "aedf1".equals(profile) ? 26540
                : "aedf3".equals(profile) ? 26539
                : "atm10sky".equals(profile) ? 26541 : 0;
        if (target == 0) throw new IOException("Invalid native profile");
        // Without a ticket, the user gets a message asking them to go back to the lobby to
        // authorize entry.
        if (!destination.has("ticket"))
            throw new IOException("Volte ao lobby para autorizar a entrada.");
        JsonObject request = new JsonObject();
        request.addProperty("ticket", destination.get("ticket").getAsString());
        request.addProperty("destination", profile);
        int port = call("native-route", request).get("port").getAsInt();
        // The bridge chooses the local port; values below 1024 or above 65535 are refused before
        // anything is recorded.
        if (port < 1024 || port > 65535) throw new IOException("Invalid local route");
        // The target is stored before the port is added, so a thread that finds the port in
        // nativePorts also finds its target.
        nativeTargets.put(Integer.valueOf(port), Integer.valueOf(target));
        nativePorts.add(Integer.valueOf(port));
        return port;
    }
}

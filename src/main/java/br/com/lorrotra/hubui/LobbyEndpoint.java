/*
 * Pure address checks that decide whether a connection target counts as the lobby or as a return
 * from a native server. Neither method performs a lookup or any I/O.
 */
package br.com.lorrotra.hubui;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public final class LobbyEndpoint {
    private LobbyEndpoint() {}

    /**
     * Accepts a return to the lobby host only on one of the three native
     * ports, and only when the address port matches the given port.
     */
    public static boolean nativeReturn(SocketAddress raw, int port, boolean enabled) {
        // For example, the fixed logical host on port 26540 with port argument 26540 passes, while
        // the same address with argument 26539 fails.
        if (!enabled || !(raw instanceof InetSocketAddress)
                || port != 26539 && port != 26540 && port != 26541) return false;
        InetSocketAddress address = (InetSocketAddress) raw;
        // Compares the textual IP, so an unresolved hostname is rejected even if it names that
        // host.
        return !address.isUnresolved() && address.getAddress() != null
                && address.getPort() == port
                && "203.0.113.10".equals(address.getAddress().getHostAddress());
    }

    public static boolean allowed(SocketAddress raw, boolean localEnabled, boolean vpsEnabled) {
        if (!(raw instanceof InetSocketAddress)) return false;
        InetSocketAddress address = (InetSocketAddress) raw;
        if (address.isUnresolved() || address.getAddress() == null) return false;
        // Two separate routes, each behind its own flag: loopback on 26775, or the fixed logical
        // host on 26542. Because && binds tighter than ||, each flag guards only its own pair of
        // checks.
        return localEnabled && address.getPort() == 26775
                && address.getAddress().isLoopbackAddress()
                || vpsEnabled && address.getPort() == 26542
                && "203.0.113.10".equals(address.getAddress().getHostAddress());
    }
}

/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the network manager of a connection. No socket is opened. */
package unnamed;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class cg {
    private SocketAddress address;
    /** Everything sent through this connection, in order. */
    public final List<dk> sent = new ArrayList<dk>();

    public cg(SocketAddress address) { this.address = address; }

    public SocketAddress c() { return address; }

    /** Sends a packet: prints it for the person playing the server (as text when printable, else hex). */
    public void a(dk packet) {
        // Packets are only recorded and printed here; the game queues them for a thread that
        // writes them to the socket.
        sent.add(packet);
        StringBuilder text = new StringBuilder(), hex = new StringBuilder();
        boolean printable = true;
        for (byte each : packet.c) {
            printable &= each >= 32 && each < 127;
            text.append((char) each);
            hex.append(String.format("%02x", each & 255));
        }
        System.out.println("[server] <- " + packet.a + " " + (printable ? text : hex));
    }
}

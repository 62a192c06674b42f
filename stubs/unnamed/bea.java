/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the saved server list, read from servers.txt in the game folder, one "name=address" a line. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class bea {
    private final List<bdz> servers = new ArrayList<bdz>();

    public bea() {
        // The game loads servers.dat as NBT; this stub reads a plain text file instead.
        for (String line : Minecraft.lines("servers.txt")) {
            int at = line.indexOf('=');
            if (at > 0) servers.add(new bdz(line.substring(0, at).trim(), line.substring(at + 1).trim()));
        }
    }

    public int c() { return servers.size(); }

    public bdz a(int index) { return servers.get(index); }
}

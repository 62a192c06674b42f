/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game):  the saved server list, read from servers.txt in the game folder, one "name=address" a line. */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class bea {
    private final List<bdz> servers = new ArrayList<bdz>();

    public bea() {
        try {
            for (String line : Files.readAllLines(new File(Minecraft.b(), "servers.txt").toPath(), StandardCharsets.UTF_8)) {
                int at = line.indexOf('=');
                if (at > 0) servers.add(new bdz(line.substring(0, at).trim(), line.substring(at + 1).trim()));
            }
        } catch (IOException missing) {}
    }

    public int c() { return servers.size(); }

    public bdz a(int index) { return servers.get(index); }
}

/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): the client's connection handler. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class bdk extends ej {
    private final cg manager;
    /** The tab list's players (bdw). */
    @SuppressWarnings("rawtypes") public final List c = new ArrayList();

    public bdk(cg manager) { this.manager = manager; }

    public cg f() { return manager; }
}

/* Stand-in for Forge/FML (Minecraft 1.5.2): a plain replacement that lets the mod run, not FML itself. */
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class TickRegistry {
    private static final List<ITickHandler> handlers = new ArrayList<ITickHandler>();

    private TickRegistry() {}

    /**
     * Side is ignored: all handlers share one list, unlike FML's separate client and server lists.
     */
    public static void registerTickHandler(ITickHandler handler, Side side) { handlers.add(handler); }

    /** The game calls this at the start and at the end of each tick of that type. */
    public static void fire(TickType type, boolean end, Object... data) {
        EnumSet<TickType> types = EnumSet.of(type);
        for (ITickHandler handler : handlers) {
            if (!handler.ticks().contains(type)) continue;
            if (end) handler.tickEnd(types, data); else handler.tickStart(types, data);
        }
    }
}

/* Stand-in for Forge/FML (Minecraft 1.5.2): a plain replacement that lets the mod run, not FML itself. */
package cpw.mods.fml.common;

import java.util.EnumSet;

public interface ITickHandler {
    void tickStart(EnumSet<TickType> type, Object... data);
    void tickEnd(EnumSet<TickType> type, Object... data);
    EnumSet<TickType> ticks();
    String getLabel();
}

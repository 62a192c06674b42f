/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.event;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    /**
     * Forge throws IllegalArgumentException when an event not marked cancelable is cancelled; this
     * stub lets any event be cancelled.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}

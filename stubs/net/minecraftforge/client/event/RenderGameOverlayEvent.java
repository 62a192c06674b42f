/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.client.event;

import net.minecraftforge.event.Event;

public class RenderGameOverlayEvent extends Event {
    /**
     * Forge's ElementType also names each overlay part; this stub has only ALL.
     */
    public enum ElementType { ALL }

    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type) { this.type = type; }

    /** Posted after the game's own overlay is drawn. */
    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) { super(type); }
    }
}

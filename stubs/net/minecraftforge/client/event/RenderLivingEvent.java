/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.client.event;

import net.minecraftforge.event.Event;
import unnamed.ng;

public class RenderLivingEvent extends Event {
    public final ng entity;

    public RenderLivingEvent(ng entity) { this.entity = entity; }

    /** The entity's label; cancelling Pre keeps the game from drawing it. */
    public static class Specials extends RenderLivingEvent {
        public Specials(ng entity) { super(entity); }

        public static class Pre extends Specials {
            public Pre(ng entity) { super(entity); }
        }
    }
}

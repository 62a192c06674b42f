/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
public @interface ForgeSubscribe {
    /**
     * Forge's annotation also has receiveCanceled, default false; this stub lacks it.
     */
    EventPriority priority() default EventPriority.NORMAL;
}

/* Stand-in for Minecraft Forge (Minecraft 1.5.2): a plain replacement that lets the mod run, not Forge itself. */
package net.minecraftforge.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    /** Subscribes every @ForgeSubscribe method of target that takes one event. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(ForgeSubscribe.class) && method.getParameterTypes().length == 1)
                listeners.add(new Object[] {target, method});
        }
        Collections.sort(listeners, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) { return priority(a).compareTo(priority(b)); }
        });
    }

    private static EventPriority priority(Object[] listener) {
        return ((Method) listener[1]).getAnnotation(ForgeSubscribe.class).priority();
    }

    /** Calls, by priority, the listeners whose parameter takes this event; true when it was cancelled. */
    public boolean post(Event event) {
        // Unlike Forge, listeners here still run after an earlier one cancels the event, because
        // no receiveCanceled check is made.
        for (Object[] listener : listeners) {
            Method method = (Method) listener[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try { method.invoke(listener[0], event); }
            catch (Exception error) { throw new RuntimeException(error.getCause()); }
        }
        return event.isCanceled();
    }
}

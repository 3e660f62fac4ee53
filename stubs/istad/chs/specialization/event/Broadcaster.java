// Stand-in for the maker's istad.chs.specialization library: delivers each broadcast event to the registered listeners.
package istad.chs.specialization.event;

import java.util.concurrent.CopyOnWriteArrayList;

public class Broadcaster {
    private static final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(EventListener l) {
        listeners.addIfAbsent(l);
    }

    public static void removeListener(EventListener l) {
        listeners.remove(l);
    }

    public static void broadcast(Event event) {
        for (EventListener l : listeners) l.event(event);
    }
}

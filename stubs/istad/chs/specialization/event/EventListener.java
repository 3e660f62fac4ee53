// Stand-in for the maker's istad.chs.specialization library: a receiver of broadcast events.
package istad.chs.specialization.event;

public interface EventListener {
    void event(Event event);
}

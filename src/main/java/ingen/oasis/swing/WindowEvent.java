package ingen.oasis.swing;

import istad.chs.specialization.event.Event;
import istad.sql.DBObject;

import java.awt.Component;

/** Broadcast by an editor window when it edits, saves or closes its row. */
public class WindowEvent extends Event {
    public WindowEvent(Object source, DBObject dbo, String strAction) {
        // A source that is not a Component is passed as null.
        super(dbo, source instanceof Component ? (Component) source : null, strAction);
    }
}

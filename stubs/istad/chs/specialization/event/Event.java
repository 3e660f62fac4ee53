// Stand-in for the maker's istad.chs.specialization library: an event about a row, raised by a component.
package istad.chs.specialization.event;

import istad.sql.DBObject;

import java.awt.Component;

public class Event {
    private final DBObject dbo;
    private final Component cmp;
    private final String strAction;

    public Event(DBObject dbo, Component cmp, String strAction) {
        this.dbo = dbo;
        this.cmp = cmp;
        this.strAction = strAction;
    }

    public boolean isAction(String str) {
        return strAction != null && strAction.equals(str);
    }
}

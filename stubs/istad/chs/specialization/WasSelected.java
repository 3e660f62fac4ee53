// Stand-in for the maker's istad.chs.specialization library: a window or panel that has selected rows.
package istad.chs.specialization;

import istad.sql.DBObject;

public interface WasSelected {
    DBObject[] getSelected();
}

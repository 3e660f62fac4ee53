// Stand-in for the maker's istad.chs.submittals library: a row that notes when its values change.
package istad.chs.submittals;

import istad.sql.DBObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

/** A row whose bDirty is set by a changed value and cleared when the row is read. */
abstract class TrackedRow extends DBObject {
    boolean bDirty;

    @Override
    public void setValue(String strColumn, Object value) {
        if (!Objects.equals(getValue(strColumn), value)) bDirty = true;
        super.setValue(strColumn, value);
    }

    @Override
    public void load(ResultSet res) throws SQLException {
        super.load(res);
        bDirty = false;
    }
}

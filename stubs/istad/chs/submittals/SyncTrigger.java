// Stand-in for the maker's istad.chs.submittals library: change notices for catalog rows.
package istad.chs.submittals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports the catalog pages a filter selects before a bulk UPDATE as changed to the synchronisation
 * (ingen.oasis.interapp.supervisor.SyncTrigger), as each add call is made.
 */
public class SyncTrigger {
    final List<Object[]> rows = new ArrayList<>();

    /** Notes the CHSC_IMAGE rows of a WHERE condition. */
    public void addImages(Connection conn, String strFilter) throws SQLException {
        add(conn, "CHSC_IMAGE", "ImageID", strFilter);
    }

    /** Notes the CHSC_HIMAGE rows of a WHERE condition. */
    public void addHImages(Connection conn, String strFilter) throws SQLException {
        add(conn, "CHSC_HIMAGE", "HImageID", strFilter);
    }

    void add(Connection conn, String strTable, String strID, String strFilter) throws SQLException {
        try (Statement st = conn.createStatement();
             ResultSet res = st.executeQuery("SELECT DBID, " + strID + " FROM " + strTable + " WHERE " + strFilter)) {
            while (res.next()) rows.add(new Object[] {strTable, res.getString(1), res.getInt(2)});
        }
        triggerUpdate(conn);
    }

    /** Reports the noted rows as updated, in the caller's transaction. */
    public void triggerUpdate(Connection conn) throws SQLException {
        for (Object[] row : rows)
            ingen.oasis.interapp.supervisor.SyncTrigger.getInstance().didChange(conn, (String) row[0], (String) row[1], (Integer) row[2],
                0, 1000, 2);
        rows.clear();
    }
}

// Stand-in for the maker's istad.chs.supervisor library: finder of CHSC_DISTRIBUTORS rows.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_DISTRIBUTORS_Factory {
    private static final CHSC_DISTRIBUTORS_Factory instance = new CHSC_DISTRIBUTORS_Factory();

    public static CHSC_DISTRIBUTORS_Factory getInstance() {
        return instance;
    }

    /** The row of the ID; null for a blank ID or none. */
    public CHSC_DISTRIBUTORS getDistributor(UserContext context, String strDistributorID) throws SQLException {
        if (strDistributorID == null || strDistributorID.trim().isEmpty()) return null;
        List<CHSC_DISTRIBUTORS> l = DBObject.select(context.getAnyConnection(), CHSC_DISTRIBUTORS::new,
                "WHERE DistributorID = ?", strDistributorID);
        return l.isEmpty() ? null : l.get(0);
    }
}

// Stand-in for the maker's istad.chs.projects library.
package istad.chs.projects;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/** One bid package (phase) of a project; a quote's ParentDBID, ParentID, ParentSubID name it. */
public class CHSC_PROJECTBIDPACKAGE extends DBObject {
    public String getTableName() {
        return "CHSC_PROJECTBIDPACKAGE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "ProjectID", "BidPackageID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "ProjectID", "BidPackageID"};
    }

    /** The bid package, null when there is none. */
    public static CHSC_PROJECTBIDPACKAGE getProjectBid(Connection conn, String strDBID, int nProjectID, int nBidPackageID)
            throws SQLException {
        List<CHSC_PROJECTBIDPACKAGE> list = select(conn, CHSC_PROJECTBIDPACKAGE::new,
            "WHERE DBID = ? AND ProjectID = ? AND BidPackageID = ?", strDBID, nProjectID, nBidPackageID);
        return list.isEmpty() ? null : list.get(0);
    }

    String getDBID() {
        return getString("DBID");
    }

    int getProjectID() {
        return getInt("ProjectID");
    }

    int getBidPackageID() {
        return getInt("BidPackageID");
    }
}

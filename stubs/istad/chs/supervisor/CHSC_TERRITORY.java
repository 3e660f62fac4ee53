// Stand-in for the maker's istad.chs.supervisor library: a territory (workgroup) of the agency (table CHSC_TERRITORY).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_TERRITORY extends DBObject {
    private static final String[] COLUMNS = {"TerritoryID", "Name", "SubmittalTag", "OutputHeader", "OutputFooter", "WebLogo"};

    public String getTableName() {
        return "CHSC_TERRITORY";
    }

    public String[] getSelectListColumnNames() {
        return COLUMNS;
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"TerritoryID"};
    }

    public static CHSC_TERRITORY getTerritory(UserContext context, String strTerritoryID) throws SQLException {
        List<CHSC_TERRITORY> l = select(context.getAnyConnection(), CHSC_TERRITORY::new, "WHERE TerritoryID = ?", strTerritoryID);
        return l.isEmpty() ? null : l.get(0);
    }

    public static CHSC_TERRITORY[] getAllRows(UserContext context) throws SQLException {
        return select(context.getAnyConnection(), CHSC_TERRITORY::new, "ORDER BY TerritoryID").toArray(new CHSC_TERRITORY[0]);
    }

    public String getTerritoryID() {
        return getString("TerritoryID");
    }

    public String getName() {
        return getString("Name");
    }

    public String getSubmittalTag() {
        return getString("SubmittalTag");
    }

    /** Header image of printed documents. */
    public byte[] getOutputHeader() {
        return getBytes("OutputHeader");
    }

    /** Footer image of printed documents. */
    public byte[] getOutputFooter() {
        return getBytes("OutputFooter");
    }

    public byte[] getWebLogo() {
        return getBytes("WebLogo");
    }
}

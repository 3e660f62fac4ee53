// Stand-in for the maker's istad.chs library: a user's preferences (table CHSC_USERPREFERENCES).
package istad.chs;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CHSC_USERPREFERENCES extends DBObject {
    public String getTableName() {
        return "CHSC_USERPREFERENCES";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"UserID", "VarName", "VarValue"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"UserID", "VarName"};
    }

    public String getVarValue() {
        return getString("VarValue");
    }

    /** The user's row of the key, null when unset. */
    public static CHSC_USERPREFERENCES getPreference(Connection conn, String strUserID, String strKey) throws SQLException {
        List<CHSC_USERPREFERENCES> l = select(conn, CHSC_USERPREFERENCES::new, "WHERE UserID = ? AND VarName = ?", strUserID, strKey);
        return l.isEmpty() ? null : l.get(0);
    }

    static String getValue(Connection conn, String strUserID, String strKey) throws SQLException {
        CHSC_USERPREFERENCES p = getPreference(conn, strUserID, strKey);
        return p == null ? null : p.getVarValue();
    }

    static void setValue(Connection conn, String strUserID, String strKey, String strValue) throws SQLException {
        CHSC_USERPREFERENCES p = getPreference(conn, strUserID, strKey);
        if (p == null) {
            p = new CHSC_USERPREFERENCES();
            p.setValue("UserID", strUserID);
            p.setValue("VarName", strKey);
        }
        p.setValue("VarValue", strValue);
        p.save(conn);
    }
}

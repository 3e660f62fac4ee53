// Stand-in for the maker's istad.chs library: the agency-wide preferences (table CHSC_PREFERENCES).
package istad.chs;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CHSC_PREFERENCES extends DBObject {
    public String getTableName() {
        return "CHSC_PREFERENCES";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"VarName", "VarValue"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"VarName"};
    }

    public String getVarValue() {
        return getString("VarValue");
    }

    /** A global preference, read through the logged-in user's connection (else a short one); the default when unset. */
    public static String getPreference(String strKey, String strDefault) throws SQLException {
        UserContext context = UserLogin.getContext();
        String s;
        if (context != null) s = getPreference(context.getAnyConnection(), strKey);
        else try (Connection conn = DBLogin.open()) {
            s = getPreference(conn, strKey);
        }
        return s == null ? strDefault : s;
    }

    static String getPreference(Connection conn, String strKey) throws SQLException {
        List<CHSC_PREFERENCES> l = select(conn, CHSC_PREFERENCES::new, "WHERE VarName = ?", strKey);
        return l.isEmpty() ? null : l.get(0).getVarValue();
    }

    static void setPreference(Connection conn, String strKey, String strValue) throws SQLException {
        List<CHSC_PREFERENCES> l = select(conn, CHSC_PREFERENCES::new, "WHERE VarName = ?", strKey);
        CHSC_PREFERENCES p = l.isEmpty() ? new CHSC_PREFERENCES() : l.get(0);
        p.setValue("VarName", strKey);
        p.setValue("VarValue", strValue);
        p.save(conn);
    }
}

// Stand-in for the maker's istad.chs library: the logged-in user with a database connection.
package istad.chs;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One user on one connection (auto-commit off). A transaction from {@link #startTransaction()} shares the
 * connection and its close leaves it open; a clone from {@link #cloneNewConnection()} owns a new one.
 */
public class UserContext implements AutoCloseable, norian.cd.ICDContext {
    private final Connection conn;
    private final CHSC_USERS user;
    private final boolean bOwnsConnection;

    public UserContext(Connection conn, CHSC_USERS user) {
        this(conn, user, true);
    }

    private UserContext(Connection conn, CHSC_USERS user, boolean bOwnsConnection) {
        this.conn = conn;
        this.user = user;
        this.bOwnsConnection = bOwnsConnection;
    }

    public Connection getAnyConnection() {
        return conn;
    }

    public UserContext getDBContext() {
        return this;
    }

    public void commit() throws SQLException {
        conn.commit();
    }

    public void rollback() throws SQLException {
        conn.rollback();
    }

    /** A context on the same connection; closing it leaves this one usable. */
    public UserContext startTransaction() {
        return new UserContext(conn, user, false);
    }

    /** The same user on a new connection of its own, closed with the clone. */
    public UserContext cloneNewConnection() throws SQLException {
        return new UserContext(DBLogin.open(), user, true);
    }

    public void close() {
        if (!bOwnsConnection) return;
        try {
            if (!conn.isClosed()) {
                conn.rollback();
                conn.close();
            }
        } catch (SQLException ex) {
            // already gone
        }
    }

    public CHSC_USERS getUser() {
        return user;
    }

    public String getUserID() {
        return user.getUserID();
    }

    public String getFullName() {
        return user.getFullName();
    }

    public String getDBID() {
        return DBLogin.getDBID();
    }

    public Date getDBTime() throws SQLException {
        return DBObject.getDBTime(conn);
    }

    /** True when the user holds the bit in the area; bit -1 means any bit of the area. */
    public boolean hasAccess(int nArea, int nBit) {
        try {
            return user.hasAccess(conn, nArea, nBit);
        } catch (SQLException ex) {
            return false;
        }
    }

    public void tryAccess(int nArea, int nBit) throws NoAccessException {
        if (!hasAccess(nArea, nBit))
            throw new NoAccessException("You do not have access to this function (" + nArea + ", " + nBit + ").");
    }

    /** A user of the agency itself (not an outside web user). */
    public boolean isAgencyUser() {
        return user.isAgencyUser();
    }

    public String getAssignedTerritoryID() {
        return user.getTerritoryID();
    }

    public CHSC_TERRITORY getAssignedTerritory() throws SQLException {
        return CHSC_TERRITORY.getTerritory(this, getAssignedTerritoryID());
    }

    /** The territories the user may see, quoted for an SQL IN (...) list. */
    public String getTerritoryIDAccessList() throws SQLException {
        StringBuilder sb = new StringBuilder(DBObject.quote(getAssignedTerritoryID()));
        try (PreparedStatement ps = DBObject.prepare(conn, "SELECT TerritoryID FROM CHSC_USERTERRITORY WHERE UserID = ?", getUserID());
             ResultSet res = ps.executeQuery()) {
            while (res.next()) sb.append(", ").append(DBObject.quote(res.getString(1)));
        }
        return sb.toString();
    }

    /** The footer tag new submittals carry: the assigned territory's. */
    public String getSubmittalTag() throws SQLException {
        CHSC_TERRITORY t = getAssignedTerritory();
        return t == null ? "" : t.getSubmittalTag();
    }

    public Preferences getUserPreferences(String strSection) {
        return new Preferences(this, getUserID(), strSection);
    }

    public Preferences getGlobalPreferences(String strSection) {
        return new Preferences(this, null, strSection);
    }

    /** Preferences of the user (CHSC_USERPREFERENCES) or global ones (CHSC_PREFERENCES), under an optional section. */
    public static class Preferences implements norian.pref.IArea {
        private final UserContext context;
        private final String strUserID;
        private final String strSection;

        Preferences(UserContext context, String strUserID, String strSection) {
            this.context = context;
            this.strUserID = strUserID;
            this.strSection = strSection;
        }

        private String key(String strKey) {
            return strSection == null ? strKey : strSection + "." + strKey;
        }

        public String get(String strKey, String strDefault) {
            try {
                String s = strUserID == null
                        ? CHSC_PREFERENCES.getPreference(context.getAnyConnection(), key(strKey))
                        : CHSC_USERPREFERENCES.getValue(context.getAnyConnection(), strUserID, key(strKey));
                return s == null ? strDefault : s;
            } catch (SQLException ex) {
                return strDefault;
            }
        }

        public int get(String strKey, int nDefault) {
            String s = get(strKey, (String) null);
            try {
                return s == null ? nDefault : Integer.parseInt(s.trim());
            } catch (NumberFormatException ex) {
                return nDefault;
            }
        }

        public boolean get(String strKey, boolean bDefault) {
            String s = get(strKey, (String) null);
            if (s == null || s.trim().isEmpty()) return bDefault;
            s = s.trim();
            return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("true") || s.equals("1");
        }

        public void set(String strKey, String strValue) {
            try {
                if (strUserID == null) CHSC_PREFERENCES.setPreference(context.getAnyConnection(), key(strKey), strValue);
                else CHSC_USERPREFERENCES.setValue(context.getAnyConnection(), strUserID, key(strKey), strValue);
            } catch (SQLException ex) {
                throw new IllegalStateException("Cannot save preference " + key(strKey), ex);
            }
        }

        public void set(String strKey, int nValue) {
            set(strKey, Integer.toString(nValue));
        }

        public void set(String strKey, boolean bValue) {
            set(strKey, bValue ? "Y" : "N");
        }
    }
}

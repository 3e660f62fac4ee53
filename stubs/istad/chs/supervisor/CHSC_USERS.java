// Stand-in for the maker's istad.chs.supervisor library: a user of the program (table CHSC_USERS).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HexFormat;
import java.util.List;

public class CHSC_USERS extends DBObject {
    private static final String[] COLUMNS = {"UserID", "Password", "FullName", "FirstName", "MiddleName", "LastName",
        "Initials", "DisplayID", "Active", "Quoter", "CSR", "AgencyUser", "TerritoryID"};

    public String getTableName() {
        return "CHSC_USERS";
    }

    public String[] getSelectListColumnNames() {
        return COLUMNS;
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"UserID"};
    }

    public static CHSC_USERS getUser(Connection conn, String strUserID) throws SQLException {
        List<CHSC_USERS> l = select(conn, CHSC_USERS::new, "WHERE UserID = ?", strUserID);
        return l.isEmpty() ? null : l.get(0);
    }

    public static CHSC_USERS getUser(UserContext context, String strUserID) throws SQLException {
        return getUser(context.getAnyConnection(), strUserID);
    }

    /** The user's full name; the ID itself when no such user exists. */
    public static String getUserFullName(UserContext context, String strUserID) throws SQLException {
        CHSC_USERS u = getUser(context, strUserID);
        return u == null ? strUserID : u.getFullName();
    }

    /** The user's display ID; the ID itself when no such user exists. */
    public static String getUserDisplayID(UserContext context, String strUserID) throws SQLException {
        CHSC_USERS u = getUser(context, strUserID);
        return u == null ? strUserID : u.getDisplayID();
    }

    public static List<CHSC_USERS> getActiveUsers(UserContext context) throws SQLException {
        return select(context.getAnyConnection(), CHSC_USERS::new, "WHERE Active = 'Y' ORDER BY UserID");
    }

    /** The SHA-256 of a password, as stored in the Password column. */
    public static String hashPassword(String strPassword) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest(strPassword.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public boolean checkPassword(String strPassword) {
        return strPassword != null && hashPassword(strPassword).equalsIgnoreCase(getString("Password"));
    }

    /** The user's bits in an area (CHSC_USERACCESS); bit -1 asks for any bit of the area. */
    public boolean hasAccess(Connection conn, int nArea, int nBit) throws SQLException {
        try (PreparedStatement ps = prepare(conn, "SELECT Bits FROM CHSC_USERACCESS WHERE UserID = ? AND Area = ?", getUserID(), nArea);
             ResultSet res = ps.executeQuery()) {
            int nBits = 0;
            while (res.next()) nBits |= res.getInt(1);
            return nBit == -1 ? nBits != 0 : (nBits & nBit) == nBit;
        }
    }

    public String getUserID() {
        return getString("UserID");
    }

    public String getFullName() {
        return getString("FullName");
    }

    public String getFirstName() {
        return getString("FirstName");
    }

    public String getMiddleName() {
        return getString("MiddleName");
    }

    public String getLastName() {
        return getString("LastName");
    }

    public String getInitials() {
        return getString("Initials");
    }

    public String getDisplayID() {
        return getString("DisplayID");
    }

    public String getTerritoryID() {
        return getString("TerritoryID");
    }

    public boolean isActive() {
        return "Y".equals(getString("Active"));
    }

    public boolean isQuoter() {
        return "Y".equals(getString("Quoter"));
    }

    public boolean isCSR() {
        return "Y".equals(getString("CSR"));
    }

    public boolean isAgencyUser() {
        return "Y".equals(getString("AgencyUser"));
    }

}

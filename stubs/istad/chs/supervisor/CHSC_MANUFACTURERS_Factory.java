// Stand-in for the maker's istad.chs.supervisor library: finders of CHSC_MANUFACTURERS rows.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CHSC_MANUFACTURERS_Factory {
    private static final CHSC_MANUFACTURERS_Factory instance = new CHSC_MANUFACTURERS_Factory();

    public static CHSC_MANUFACTURERS_Factory getInstance() {
        return instance;
    }

    public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID) throws SQLException {
        List<CHSC_MANUFACTURERS> l = DBObject.select(context.getAnyConnection(), CHSC_MANUFACTURERS::new,
                "WHERE ManufacturerID = ?", strManufacturerID);
        return l.isEmpty() ? null : l.get(0);
    }

    /** As {@link #getManufacturer(UserContext, String)}; rows are always read fresh, there is no cache. */
    public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID, boolean bCached) throws SQLException {
        return getManufacturer(context, strManufacturerID);
    }

    public CHSC_MANUFACTURERS getManufacturerByDisplayID(UserContext context, String strDisplayID) throws SQLException {
        List<CHSC_MANUFACTURERS> l = DBObject.select(context.getAnyConnection(), CHSC_MANUFACTURERS::new,
                "WHERE DisplayID = ? ORDER BY ManufacturerID", strDisplayID);
        return l.isEmpty() ? null : l.get(0);
    }

    public String getManufacturerDisplayID(UserContext context, String strManufacturerID) throws SQLException {
        return getManufacturerDisplayID(context, strManufacturerID, true);
    }

    /** The display ID; with bIDIfNone the ID itself when the manufacturer or its display ID is missing. */
    public String getManufacturerDisplayID(UserContext context, String strManufacturerID, boolean bIDIfNone) throws SQLException {
        CHSC_MANUFACTURERS m = getManufacturer(context, strManufacturerID);
        String s = m == null ? null : m.getDisplayID();
        return (s == null || s.trim().isEmpty()) && bIDIfNone ? strManufacturerID : s;
    }

    /** The name; the ID itself when there is no such manufacturer. */
    public String getManufacturerName(UserContext context, String strManufacturerID) throws SQLException {
        CHSC_MANUFACTURERS m = getManufacturer(context, strManufacturerID);
        return m == null ? strManufacturerID : m.getManufacturerName();
    }

    public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, boolean bActiveOnly) throws SQLException {
        return getManufacturers(context, null, null, bActiveOnly);
    }

    /** By represented territory, a name or display-ID pattern ('*' wildcards) and the active flag; any may be left out. */
    public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, String strTerritoryID, String strPattern, boolean bActiveOnly)
            throws SQLException {
        StringBuilder where = new StringBuilder("WHERE 1=1");
        List<Object> params = new ArrayList<>();
        if (strTerritoryID != null && !strTerritoryID.trim().isEmpty()) {
            where.append(" AND ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURER_REPED_AT WHERE TerritoryID = ?)");
            params.add(strTerritoryID);
        }
        if (strPattern != null && !strPattern.trim().isEmpty()) {
            where.append(" AND (UPPER(ManufacturerName) LIKE ? OR UPPER(DisplayID) LIKE ?)");
            String s = strPattern.trim().replace('*', '%').toUpperCase();
            params.add(s);
            params.add(s);
        }
        if (bActiveOnly) where.append(" AND Active IN ('Y', 'S')");
        where.append(" ORDER BY ManufacturerName");
        return DBObject.select(context.getAnyConnection(), CHSC_MANUFACTURERS::new, where.toString(), params.toArray())
                .toArray(new CHSC_MANUFACTURERS[0]);
    }

    /** The other brands of the same family: those sharing this one's parent, its parent, its children. */
    public List<CHSC_MANUFACTURERS> getRelatedManufacturers(UserContext context, String strManufacturerID) throws SQLException {
        CHSC_MANUFACTURERS m = getManufacturer(context, strManufacturerID);
        if (m == null) return new ArrayList<>();
        String strParent = m.getParentManufacturerID();
        return DBObject.select(context.getAnyConnection(), CHSC_MANUFACTURERS::new,
                "WHERE ManufacturerID <> ? AND (ParentManufacturerID = ? OR ManufacturerID = ? OR ParentManufacturerID = ?)"
                + " ORDER BY ManufacturerName", strManufacturerID, strManufacturerID, strParent, strParent);
    }

    /** The rows of a query selecting the columns of {@link CHSC_MANUFACTURERS#getSelectListS()}. */
    public CHSC_MANUFACTURERS[] loadObjects(UserContext context, String strQuery) throws SQLException {
        List<CHSC_MANUFACTURERS> l = new ArrayList<>();
        try (Statement st = context.getAnyConnection().createStatement(); ResultSet res = st.executeQuery(strQuery)) {
            while (res.next()) {
                CHSC_MANUFACTURERS m = new CHSC_MANUFACTURERS();
                m.load(res);
                l.add(m);
            }
        }
        return l.toArray(new CHSC_MANUFACTURERS[0]);
    }
}

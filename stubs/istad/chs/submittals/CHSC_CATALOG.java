// Stand-in for the maker's istad.chs.submittals library: a catalog of a manufacturer.
package istad.chs.submittals;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A catalog (ManufacturerID, CatalogID) holding sections of pages. Saving it under a new CatalogID
 * moves its sections and pages along; deleting it deletes them.
 */
public class CHSC_CATALOG extends FolderRow {
    public CHSC_CATALOG() {
    }

    public CHSC_CATALOG(String strManufacturerID, String strCatalogID) {
        setValue("ManufacturerID", strManufacturerID);
        setValue("CatalogID", strCatalogID);
        setValue("Description", "");
        setValue("Archived", "N");
    }

    public String getTableName() {
        return "CHSC_CATALOG";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"ManufacturerID", "CatalogID", "Description", "CreateDate", "Archived"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"ManufacturerID", "CatalogID"};
    }

    /** The catalogs of a manufacturer (all when the catalog is null) by name. */
    public static CHSC_CATALOG[] getMatchingRows(Connection conn, String strManufacturerID, String strCatalogID) throws SQLException {
        List<Object> params = new ArrayList<>(Arrays.asList(strManufacturerID));
        if (strCatalogID != null) params.add(strCatalogID);
        return select(conn, CHSC_CATALOG::new, "WHERE ManufacturerID = ?" + (strCatalogID != null ? " AND CatalogID = ?" : "")
            + " ORDER BY CatalogID", params.toArray()).toArray(new CHSC_CATALOG[0]);
    }

    /** The catalog, null when there is none. */
    public static CHSC_CATALOG getCatalog(Connection conn, String strManufacturerID, String strCatalogID) throws SQLException {
        CHSC_CATALOG[] a = getMatchingRows(conn, strManufacturerID, strCatalogID);
        return a.length == 0 ? null : a[0];
    }

    public void setCatalogID(String s) {
        setValue("CatalogID", s);
    }
}

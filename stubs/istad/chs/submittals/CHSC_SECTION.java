// Stand-in for the maker's istad.chs.submittals library: a section of a catalog.
package istad.chs.submittals;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A section (ManufacturerID, CatalogID, SectionID) holding page sets. Saving it under a new
 * SectionID moves its pages along; deleting it deletes them.
 */
public class CHSC_SECTION extends FolderRow {
    public CHSC_SECTION() {
    }

    public CHSC_SECTION(String strManufacturerID, String strCatalogID, String strSectionID) {
        setValue("ManufacturerID", strManufacturerID);
        setValue("CatalogID", strCatalogID);
        setValue("SectionID", strSectionID);
        setValue("Description", "");
    }

    /** A new section of the catalog. */
    public CHSC_SECTION(CHSC_CATALOG catalog) {
        this(catalog.getManufacturerID(), catalog.getCatalogID(), null);
    }

    public String getTableName() {
        return "CHSC_SECTION";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"ManufacturerID", "CatalogID", "SectionID", "Description"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"ManufacturerID", "CatalogID", "SectionID"};
    }

    /** The sections of a catalog (all when the section is null) by name. */
    public static CHSC_SECTION[] getMatchingRows(Connection conn, String strManufacturerID, String strCatalogID, String strSectionID)
            throws SQLException {
        List<Object> params = new ArrayList<>(Arrays.asList(strManufacturerID, strCatalogID));
        if (strSectionID != null) params.add(strSectionID);
        return select(conn, CHSC_SECTION::new, "WHERE ManufacturerID = ? AND CatalogID = ?" + (strSectionID != null ? " AND SectionID = ?" : "")
            + " ORDER BY SectionID", params.toArray()).toArray(new CHSC_SECTION[0]);
    }

    /** The section, null when there is none. */
    public static CHSC_SECTION getSection(Connection conn, String strManufacturerID, String strCatalogID, String strSectionID)
            throws SQLException {
        CHSC_SECTION[] a = getMatchingRows(conn, strManufacturerID, strCatalogID, strSectionID);
        return a.length == 0 ? null : a[0];
    }

    public void setManufacturerID(String s) {
        setValue("ManufacturerID", s);
    }

    public String getSectionID() {
        return getString("SectionID");
    }

    public void setSectionID(String s) {
        setValue("SectionID", s);
    }
}

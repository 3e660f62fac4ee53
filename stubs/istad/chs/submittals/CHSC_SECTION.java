// Stand-in for the maker's istad.chs.submittals library: a section of a catalog.
package istad.chs.submittals;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A section (ManufacturerID, CatalogID, SectionID) holding page sets. Saving it under a new
 * SectionID moves its pages along; deleting it deletes them.
 */
public class CHSC_SECTION extends DBObject {
    String strStoredID;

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

    @Override
    public void load(ResultSet res) throws SQLException {
        super.load(res);
        strStoredID = getSectionID();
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

    /** Deletes the pages and highlighted pages (with their highlights) that a filter on the two image tables selects. */
    static void deleteContents(Connection conn, String strFilter, Object... params) throws SQLException {
        execute(conn, "DELETE FROM CHSC_HIMAGEHIGHLIGHT WHERE EXISTS (SELECT 1 FROM CHSC_HIMAGE h WHERE h.DBID = CHSC_HIMAGEHIGHLIGHT.DBID"
            + " AND h.HImageID = CHSC_HIMAGEHIGHLIGHT.HImageID AND h." + strFilter.replace(" AND ", " AND h.") + ")", params);
        execute(conn, "DELETE FROM CHSC_HIMAGE WHERE " + strFilter, params);
        execute(conn, "DELETE FROM CHSC_IMAGE WHERE " + strFilter, params);
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public void setManufacturerID(String s) {
        setValue("ManufacturerID", s);
    }

    public String getCatalogID() {
        return getString("CatalogID");
    }

    public String getSectionID() {
        return getString("SectionID");
    }

    public void setSectionID(String s) {
        setValue("SectionID", s);
    }

    public String getDescription() {
        return getString("Description");
    }

    public void setDescription(String s) {
        setValue("Description", s);
    }

    /** A stored section given a new ID takes its pages along. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (!isNew() && !getSectionID().equals(strStoredID)) {
            for (String t : new String[] {"CHSC_SECTION", "CHSC_IMAGE", "CHSC_HIMAGE"})
                execute(conn, "UPDATE " + t + " SET SectionID = ? WHERE ManufacturerID = ? AND CatalogID = ? AND SectionID = ?",
                    getSectionID(), getManufacturerID(), getCatalogID(), strStoredID);
            strStoredID = getSectionID();
        }
        super.save(conn);
    }

    /** Deletes the section with its pages and highlighted pages. */
    @Override
    public void delete(Connection conn) throws SQLException {
        deleteContents(conn, "ManufacturerID = ? AND CatalogID = ? AND SectionID = ?", getManufacturerID(), getCatalogID(), getSectionID());
        super.delete(conn);
    }
}

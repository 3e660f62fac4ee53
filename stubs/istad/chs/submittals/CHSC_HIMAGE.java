// Stand-in for the maker's istad.chs.submittals library: a highlighted copy of a catalog page.
package istad.chs.submittals;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A catalog page (ImageDBID, ImageID) with highlights, filed like a page under manufacturer /
 * catalog / section / page ID; learned from a submittal row or kept as a part-number pattern set
 * (a page ID ending in '%').
 */
public class CHSC_HIMAGE extends LinkedPage<CHSC_HIMAGEHIGHLIGHT> {
    UserContext context;

    public CHSC_HIMAGE() {
    }

    /** A highlighted copy of a submittal page (its image, placement and highlights), to be filed in a section. */
    public CHSC_HIMAGE(UserContext context, CHSC_PAGE page, String strManufacturerID, String strCatalogID, String strSectionID) {
        this.context = context;
        setValue("DBID", context.getDBID());
        setValue("HImageID", 0);
        setImageDBID(page.getImageDBID());
        setImageID(page.getImageID());
        setValue("ManufacturerID", strManufacturerID);
        setCatalogID(strCatalogID);
        setSectionID(strSectionID);
        setPageID(page.getPartNumber());
        setPageNumber(page.getPageNumber());
        setValue("ImageX", page.getImageX());
        setValue("ImageY", page.getImageY());
        setValue("ImageScale", page.getImageScale());
        setActive("Y");
        highlights = new ArrayList<>();
        for (IDVHighlight h : page.getHighlights()) getNewHighlight(h);
    }

    public String getTableName() {
        return "CHSC_HIMAGE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "HImageID", "ImageDBID", "ImageID", "ManufacturerID", "CatalogID", "SectionID", "PageID", "PNMask",
            "PageNumber", "ImageX", "ImageY", "ImageScale", "Active", "CreateDate", "CreateUser"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "HImageID"};
    }

    static CHSC_HIMAGE[] find(UserContext context, String strWhere, Object... params) throws SQLException {
        List<CHSC_HIMAGE> list = select(context.getAnyConnection(), CHSC_HIMAGE::new, strWhere, params);
        for (CHSC_HIMAGE h : list) {
            h.context = context;
            // read now: callers use the rows after closing the context they were found with
            h.getCHSCImage();
            h.getHighlights();
        }
        return list.toArray(new CHSC_HIMAGE[0]);
    }

    public static CHSC_HIMAGE getHImage(UserContext context, String strDBID, int nHImageID) throws SQLException {
        CHSC_HIMAGE[] a = find(context, "WHERE DBID = ? AND HImageID = ?", strDBID, nHImageID);
        return a.length == 0 ? null : a[0];
    }

    /** The active (or archived) pages of a set in page order; a null catalog or section matches any. */
    public static CHSC_HIMAGE[] getImageSet(UserContext context, String strManufacturerID, String strCatalogID, String strSectionID,
            String strPageID, boolean bActive) throws SQLException {
        List<Object> params = new ArrayList<>(Arrays.asList(strManufacturerID, strPageID));
        String strWhere = "WHERE ManufacturerID = ? AND PageID = ?";
        if (strCatalogID != null) {
            strWhere += " AND CatalogID = ?";
            params.add(strCatalogID);
        }
        if (strSectionID != null) {
            strWhere += " AND SectionID = ?";
            params.add(strSectionID);
        }
        return find(context, strWhere + CHSC_IMAGE.active(bActive) + " ORDER BY CatalogID, SectionID, PageNumber", params.toArray());
    }

    /** The highlighted copies of a catalog page. */
    public static CHSC_HIMAGE[] getForImage(UserContext context, String strImageDBID, int nImageID) throws SQLException {
        return find(context, "WHERE ImageDBID = ? AND ImageID = ?", strImageDBID, nImageID);
    }

    /**
     * The pages of a manufacturer whose page ID is like a pattern ('%' any text, a T-SQL "[%]" a
     * literal '%'), or equal to it; only active ones when asked.
     */
    public static CHSC_HIMAGE[] getMatchingRows(UserContext context, String strManufacturerID, String strPattern, boolean bActiveOnly,
            boolean bLike) throws SQLException {
        String strLike = strPattern.replace("\\", "\\\\").replace("[%]", "\\%").replace("[_]", "\\_");
        return find(context, "WHERE ManufacturerID = ? AND PageID " + (bLike ? "LIKE ? ESCAPE '\\'" : "= ?")
            + (bActiveOnly ? CHSC_IMAGE.active(true) : "") + " ORDER BY CatalogID, SectionID, PageID, PageNumber",
            strManufacturerID, bLike ? strLike : strPattern);
    }

    public int getHImageID() {
        return getInt("HImageID");
    }

    UserContext getContext() {
        return context;
    }

    CHSC_HIMAGEHIGHLIGHT newHighlight() {
        return new CHSC_HIMAGEHIGHLIGHT();
    }

    String[] owner() {
        return CHSC_HIMAGEHIGHLIGHT.OWNER;
    }

    Object[] ownerKeys() {
        return new Object[] {getDBID(), getHImageID()};
    }

    public String getCatalogID() {
        return getString("CatalogID");
    }

    public void setCatalogID(String s) {
        setValue("CatalogID", s);
    }

    public String getSectionID() {
        return getString("SectionID");
    }

    public void setSectionID(String s) {
        setValue("SectionID", s);
    }

    public String getPageID() {
        return getString("PageID");
    }

    /** Also sets the part mask. */
    public void setPageID(String s) {
        setValue("PageID", s);
        setValue("PNMask", istad.chs.plu.Util.normalizePart(s));
    }

    public String getPNMask() {
        return getString("PNMask");
    }

    public String getPartNumber() {
        return getPageID();
    }

    public boolean isActive() {
        String s = getString("Active");
        return s == null || !s.trim().equals("N");
    }

    public void setActive(String s) {
        setValue("Active", s);
    }

    public void setCreateDate(Date d) {
        setValue("CreateDate", d);
    }

    public void setCreateUser(String s) {
        setValue("CreateUser", s);
    }

    public void deleteHighlight(IDVHighlight h) {
        bHighlightsChanged |= getHighlights().remove(h);
    }

    /** Numbers and stamps a new page, then writes it. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (getHImageID() == 0) setValue("HImageID", nextID(conn, "CHSC_HIMAGE", "HImageID", "WHERE DBID = ?", getDBID()));
        if (getValue("CreateDate") == null) setCreateDate(getDBTime(conn));
        if (getValue("CreateUser") == null && context != null) setCreateUser(context.getUserID());
        super.save(conn);
    }
}

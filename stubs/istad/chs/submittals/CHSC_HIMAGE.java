// Stand-in for the maker's istad.chs.submittals library: a highlighted copy of a catalog page.
package istad.chs.submittals;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.Graphics;
import java.awt.Image;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A catalog page (ImageDBID, ImageID) with highlights, filed like a page under manufacturer /
 * catalog / section / page ID; learned from a submittal row or kept as a part-number pattern set
 * (a page ID ending in '%').
 */
public class CHSC_HIMAGE extends DBObject implements IDVPage {
    UserContext context;
    boolean bDirty;
    List<IDVHighlight> highlights;
    boolean bHighlightsChanged;
    CHSC_IMAGE image;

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

    @Override
    public void setValue(String strColumn, Object value) {
        if (!Objects.equals(getValue(strColumn), value)) bDirty = true;
        super.setValue(strColumn, value);
    }

    @Override
    public void load(ResultSet res) throws SQLException {
        super.load(res);
        bDirty = false;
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

    public String getDBID() {
        return getString("DBID");
    }

    public int getHImageID() {
        return getInt("HImageID");
    }

    public String getImageDBID() {
        return getString("ImageDBID");
    }

    public void setImageDBID(String s) {
        setValue("ImageDBID", s);
        image = null;
    }

    public int getImageID() {
        return getInt("ImageID");
    }

    public void setImageID(int n) {
        setValue("ImageID", n);
        image = null;
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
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

    public int getPageNumber() {
        return getInt("PageNumber");
    }

    public void setPageNumber(int n) {
        setValue("PageNumber", n);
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

    /** The catalog page under the highlights, null when there is none. */
    public CHSC_IMAGE getCHSCImage() throws SQLException {
        if (image == null && getImageID() != 0) image = CHSC_IMAGE.getMatchingRows(context, getImageDBID(), getImageID());
        return image;
    }

    CHSC_IMAGE image() {
        try {
            return getCHSCImage();
        } catch (SQLException ex) {
            Debug.log(ex);
            return null;
        }
    }

    public int getImageX() {
        return getInt("ImageX");
    }

    public int getImageY() {
        return getInt("ImageY");
    }

    /** The stored scale, else the catalog page's. */
    public BigDecimal getImageScale() {
        BigDecimal bd = getBigDecimal("ImageScale");
        return bd != null ? bd : image() != null ? image().getImageScale() : BigDecimal.ONE;
    }

    public int getImageWidth() {
        return image() == null ? 0 : (int) (image().size()[0] * getImageScale().doubleValue());
    }

    public int getImageHeight() {
        return image() == null ? 0 : (int) (image().size()[1] * getImageScale().doubleValue());
    }

    public Image getAWTImage(double nDensity) throws Exception {
        return image() == null ? null : image().render(getImageScale().doubleValue() * nDensity);
    }

    public byte[] getFullImage(UserContext ctx) {
        return image() == null ? null : image().getFullImage(ctx);
    }

    public void drawImage(Graphics g, boolean bFront, int x, int y) {
        try {
            Image img = getAWTImage(1);
            if (img != null) g.drawImage(img, x + getImageX(), y + getImageY(), null);
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }

    public void dispose() {
        if (image != null) image.dispose();
    }

    public boolean isLandscape() {
        return image() != null && image().isLandscape();
    }

    public boolean isFront() {
        return getPageNumber() % 2 == 1;
    }

    public boolean isOption() {
        return false;
    }

    public String getType() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getNotes() {
        return null;
    }

    public List<IDVHighlight> getHighlights() {
        if (highlights == null) {
            try {
                highlights = isNew() ? new ArrayList<>() : CHSC_HIGHLIGHT.load(context.getAnyConnection(),
                    CHSC_HIMAGEHIGHLIGHT::new, "WHERE DBID = ? AND HImageID = ?", getDBID(), getHImageID());
            } catch (SQLException ex) {
                Debug.log(ex);
                highlights = new ArrayList<>();
            }
        }
        return highlights;
    }

    public int getHighlightCount() {
        return getHighlights().size();
    }

    public CHSC_HIMAGEHIGHLIGHT getHighlight(int nIndex) {
        return (CHSC_HIMAGEHIGHLIGHT) getHighlights().get(nIndex);
    }

    public CHSC_HIMAGEHIGHLIGHT getNewHighlight(int x, int y) {
        bHighlightsChanged = true;
        return CHSC_HIGHLIGHT.add(getHighlights(), new CHSC_HIMAGEHIGHLIGHT(), x, y);
    }

    /** A copy of another highlight added to this page. */
    public CHSC_HIMAGEHIGHLIGHT getNewHighlight(IDVHighlight h) {
        CHSC_HIMAGEHIGHLIGHT hNew = getNewHighlight(h.getPosX(), h.getPosY());
        hNew.copyFrom(h);
        return hNew;
    }

    public void deleteHighlight(IDVHighlight h) {
        bHighlightsChanged |= getHighlights().remove(h);
    }

    public void deleteHighlights() {
        getHighlights().clear();
        bHighlightsChanged = true;
    }

    /** Numbers a new page, writes the row, then its highlights when they changed. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (getHImageID() == 0) setValue("HImageID", nextID(conn, "CHSC_HIMAGE", "HImageID", "WHERE DBID = ?", getDBID()));
        if (getValue("CreateDate") == null) setCreateDate(getDBTime(conn));
        if (getValue("CreateUser") == null && context != null) setCreateUser(context.getUserID());
        if (isNew() || bDirty) super.save(conn);
        bDirty = false;
        if (highlights != null && (bHighlightsChanged || CHSC_HIGHLIGHT.changed(highlights))) {
            CHSC_HIGHLIGHT.replaceAll(conn, "CHSC_HIMAGEHIGHLIGHT", CHSC_HIMAGEHIGHLIGHT.OWNER,
                new Object[] {getDBID(), getHImageID()}, highlights);
            bHighlightsChanged = false;
        }
    }

    @Override
    public void delete(Connection conn) throws SQLException {
        execute(conn, "DELETE FROM CHSC_HIMAGEHIGHLIGHT WHERE DBID = ? AND HImageID = ?", getDBID(), getHImageID());
        super.delete(conn);
    }
}

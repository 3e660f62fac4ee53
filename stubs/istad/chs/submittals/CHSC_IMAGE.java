// Stand-in for the maker's istad.chs.submittals library: one catalog page.
package istad.chs.submittals;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;

import java.awt.Image;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * One page of a manufacturer's catalog: a one-page PDF (FullImage, read on first use) filed under
 * manufacturer / catalog / section / page ID (the part number) and page number, placed on the
 * printed page at ImageX, ImageY with ImageScale (points). Active 'N' is archived; a page created
 * before the manufacturer's CutSheetArchive (CutSheetWarning) months is virtually archived (out of date).
 */
public class CHSC_IMAGE extends PageView {
    UserContext context;
    byte[] bytes;
    boolean bBytesChanged;
    float[] size;
    Image image;
    double nImageAt;

    public CHSC_IMAGE() {
    }

    public CHSC_IMAGE(UserContext context, String strManufacturerID, String strCatalogID, String strSectionID) {
        this.context = context;
        setValue("DBID", context.getDBID());
        setValue("ImageID", 0);
        setValue("ManufacturerID", strManufacturerID);
        setValue("CatalogID", strCatalogID);
        setValue("SectionID", strSectionID);
        setValue("PageNumber", 1);
        setValue("ImageX", 0);
        setValue("ImageY", 0);
        setValue("Active", "Y");
    }

    public String getTableName() {
        return "CHSC_IMAGE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "ImageID", "ManufacturerID", "CatalogID", "SectionID", "PageID", "PNMask", "PageNumber",
            "Landscape", "Active", "ImageX", "ImageY", "ImageScale", "URL", "Signature", "CreateDate", "CreateUser"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "ImageID"};
    }

    static CHSC_IMAGE[] find(UserContext context, Connection conn, String strWhere, Object... params) throws SQLException {
        List<CHSC_IMAGE> list = select(conn != null ? conn : context.getAnyConnection(), CHSC_IMAGE::new, strWhere, params);
        for (CHSC_IMAGE i : list) i.context = context;
        return list.toArray(new CHSC_IMAGE[0]);
    }

    /** The filter of active pages (Y, blank or NULL), or of archived ones (N). */
    static String active(boolean bActive) {
        return bActive ? " AND (Active IS NULL OR Active <> 'N')" : " AND Active = 'N'";
    }

    public static CHSC_IMAGE getMatchingRows(UserContext context, String strDBID, int nImageID) throws SQLException {
        CHSC_IMAGE[] a = find(context, null, "WHERE DBID = ? AND ImageID = ?", strDBID, nImageID);
        return a.length == 0 ? null : a[0];
    }

    /** Every page of a page set, active or not, in page order; conn may be null (the context's). */
    public static CHSC_IMAGE[] getMatchingRows(Connection conn, UserContext context, String strManufacturerID, String strCatalogID,
            String strSectionID, String strPageID) throws SQLException {
        return find(context, conn, "WHERE ManufacturerID = ? AND CatalogID = ? AND SectionID = ? AND PageID = ? ORDER BY PageNumber",
            strManufacturerID, strCatalogID, strSectionID, strPageID);
    }

    /** The active (or archived) pages of a page set in page order; the PDFs are read on first use either way. */
    public static CHSC_IMAGE[] getImageSet(UserContext context, String strManufacturerID, String strCatalogID,
            String strSectionID, String strPageID, boolean bActive, boolean bFull) throws SQLException {
        return find(context, null, "WHERE ManufacturerID = ? AND CatalogID = ? AND SectionID = ? AND PageID = ?" + active(bActive)
            + " ORDER BY PageNumber", strManufacturerID, strCatalogID, strSectionID, strPageID);
    }

    /** The pages of a manufacturer with this page ID in any catalog, only active ones when asked. */
    public static CHSC_IMAGE[] getByPartNumber(UserContext context, String strManufacturerID, String strPageID, boolean bActiveOnly)
            throws SQLException {
        return find(context, null, "WHERE ManufacturerID = ? AND PageID = ?" + (bActiveOnly ? active(true) : "")
            + " ORDER BY CatalogID, SectionID, PageNumber", strManufacturerID, strPageID);
    }

    public static boolean isVirtualArchived(UserContext context, String strManufacturerID, Date dateCreate) throws SQLException {
        return isOlder(context, strManufacturerID, dateCreate, true);
    }

    public static boolean isWarning(UserContext context, String strManufacturerID, Date dateCreate) throws SQLException {
        return isOlder(context, strManufacturerID, dateCreate, false);
    }

    /** Created before now less the manufacturer's archive (or warning) months; always so without manufacturer or date. */
    static boolean isOlder(UserContext context, String strManufacturerID, Date dateCreate, boolean bArchive) throws SQLException {
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
        if (mfg == null || dateCreate == null) return true;
        Calendar cal = Calendar.getInstance();
        cal.setTime(context.getDBTime());
        cal.add(Calendar.MONTH, -(bArchive ? mfg.getCutSheetArchive() : mfg.getCutSheetWarning()));
        return dateCreate.before(cal.getTime());
    }

    public boolean isVirtualArchived(UserContext context) throws SQLException {
        return isVirtualArchived(context, getManufacturerID(), getCreateDate());
    }

    public boolean isWarning(UserContext context) throws SQLException {
        return isWarning(context, getManufacturerID(), getCreateDate());
    }

    /** Virtually archived, judged with the image's own context; false when that fails. */
    public boolean isArchivedNT() {
        try {
            return isVirtualArchived(context);
        } catch (Exception ex) {
            Debug.log(ex);
            return false;
        }
    }

    public boolean isArchived() {
        return "N".equals(getActive());
    }

    public boolean isActiveFlagSet() {
        return "Y".equals(getActive());
    }

    public boolean isDirty() {
        return bDirty;
    }

    public void setDirty(boolean b) {
        bDirty = b;
    }

    /** A catalog page draws itself. */
    CHSC_IMAGE image() {
        return this;
    }

    public void setDBID(String s) {
        setValue("DBID", s);
    }

    public int getImageID() {
        return getInt("ImageID");
    }

    public void setImageID(int n) {
        setValue("ImageID", n);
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

    public String getPartNumber() {
        return getPageID();
    }

    public String getActive() {
        String s = getString("Active");
        return s == null ? null : s.trim();
    }

    public void setActive(String s) {
        setValue("Active", s);
    }

    public boolean isLandscape() {
        return "Y".equals(getString("Landscape"));
    }

    public void setLandscape(String s) {
        setValue("Landscape", s);
    }

    public String getURL() {
        return getString("URL");
    }

    public void setURL(String s) {
        setValue("URL", s);
    }

    public String getSignature() {
        return getString("Signature");
    }

    public void setSignature(String s) {
        setValue("Signature", s);
    }

    public Date getCreateDate() {
        return getDate("CreateDate");
    }

    public void setCreateDate(Date d) {
        setValue("CreateDate", d);
    }

    public String getCreateUser() {
        return getString("CreateUser");
    }

    public void setCreateUser(String s) {
        setValue("CreateUser", s);
    }

    /** The stored scale, 1 when there is none. */
    public BigDecimal getImageScale() {
        BigDecimal bd = getBigDecimal("ImageScale");
        return bd == null ? BigDecimal.ONE : bd;
    }

    /** The PDF as read so far (null until read). */
    public byte[] getFullImage() {
        return bytes;
    }

    public byte[] getFullImage(UserContext ctx) {
        UserContext c = ctx != null ? ctx : context;
        if (bytes == null && !isNew() && c != null) {
            try (PreparedStatement ps = prepare(c.getAnyConnection(), "SELECT FullImage FROM CHSC_IMAGE WHERE DBID = ? AND ImageID = ?",
                    getDBID(), getImageID()); ResultSet res = ps.executeQuery()) {
                if (res.next()) bytes = res.getBytes(1);
            } catch (SQLException ex) {
                Debug.log(ex);
            }
        }
        return bytes;
    }

    public void setFullImage(byte[] b) {
        bytes = b;
        bBytesChanged = true;
        bDirty = true;
        size = null;
        image = null;
    }

    /** Width and height of the PDF page in points, as it shows (rotation applied). */
    float[] size() {
        if (size == null) {
            byte[] b = getFullImage(context);
            if (b == null) return new float[2];
            size = new float[2];
            try (PDDocument doc = Loader.loadPDF(b)) {
                PDPage p = doc.getPage(0);
                PDRectangle r = p.getCropBox();
                boolean bTurned = p.getRotation() % 180 != 0;
                size[0] = bTurned ? r.getHeight() : r.getWidth();
                size[1] = bTurned ? r.getWidth() : r.getHeight();
            } catch (IOException ex) {
                Debug.log(ex);
            }
        }
        return size;
    }

    /** The page rendered at a scale (1 = one pixel a point); the last one is kept. */
    Image render(double nScale) throws IOException {
        byte[] b = getFullImage(context);
        if (b == null) return null;
        if (image == null || nImageAt != nScale) {
            try (PDDocument doc = Loader.loadPDF(b)) {
                image = new PDFRenderer(doc).renderImage(0, (float) nScale);
            }
            nImageAt = nScale;
        }
        return image;
    }

    public int getActualImageWidth() {
        return Math.round(size()[0]);
    }

    public int getActualImageHeight() {
        return Math.round(size()[1]);
    }

    /** Fits the page to the height of the area, centred across it. */
    public void maxVertically(int nWidth, int nHeight) {
        if (size()[1] <= 0) return;
        double d = nHeight / (double) size()[1];
        setImageScale(BigDecimal.valueOf(d));
        setImageY(0);
        setImageX((int) ((nWidth - size()[0] * d) / 2));
    }

    /** Fits the page to the width of the area, centred down it. */
    public void maxHorizontally(int nWidth, int nHeight) {
        if (size()[0] <= 0) return;
        double d = nWidth / (double) size()[0];
        setImageScale(BigDecimal.valueOf(d));
        setImageX(0);
        setImageY((int) ((nHeight - size()[1] * d) / 2));
    }

    /** Drops the rendered picture. */
    public void dispose() {
        image = null;
    }

    /** A catalog page has no highlights of its own. */
    public List<IDVHighlight> getHighlights() {
        return new ArrayList<>();
    }

    /** Numbers a new page, then writes the row and a new PDF. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (getImageID() == 0) setImageID(nextID(conn, "CHSC_IMAGE", "ImageID", "WHERE DBID = ?", getDBID()));
        if (getCreateDate() == null) setCreateDate(getDBTime(conn));
        if (getCreateUser() == null && context != null) setCreateUser(context.getUserID());
        if (isNew() || bDirty) super.save(conn);
        if (bBytesChanged) {
            execute(conn, "UPDATE CHSC_IMAGE SET FullImage = ? WHERE DBID = ? AND ImageID = ?", bytes, getDBID(), getImageID());
            bBytesChanged = false;
        }
        bDirty = false;
    }
}

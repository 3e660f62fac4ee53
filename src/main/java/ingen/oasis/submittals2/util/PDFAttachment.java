/*
 * Presents one page of a stored PDF attachment as an image data view. On first need the attachment
 * is fetched by parent type and IDs, written to a temp file and split into single pages, and the
 * requested page's bytes are kept. That page is rendered to an AWT image, and from it a scale is
 * computed that fits the width to 521 units and centres the page vertically in 692. The file,
 * bytes, image and scale are cached in fields and filled lazily by whichever getter runs first.
 */
package ingen.oasis.submittals2.util;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL_ATTACHMENTS;
import istad.chs.submittals.ImageDataView;
import istad.util.Debug;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.pdf.Convert;

public class PDFAttachment implements ImageDataView,
        ImageObserver {

    /**
     * Set by the first constructor; the CHSC_PAGE constructor leaves it null for getAttachment to
     * look up.
     */
    IAttachment att = null;

    public int getParentType() {
        return nParentType;
    }

    public String getParentDBID() {
        return strParentDBID;
    }

    public int getParentID() {
        return nParentID;
    }

    public int getAttachmentID() {
        return nAttachmentID;
    }

    public int getAttachmentPage() {
        return nAttachmentPage;
    }

    /**
     * Computes the scale on first call; it stays null while the rendered width is not positive.
     */
    public BigDecimal getImageScale() {
        updateGeometry();
        return bdImageScale;
    }

    UserContext context;

    int nParentType;
    String strParentDBID;
    int nParentID;
    int nAttachmentID;
    int nAttachmentPage;
    BigDecimal bdImageScale = null;

    int nImageX;
    int nImageY;

    File file;
    byte[] bytes;

    /**
     * Fits only while no scale is set; nothing in this class clears the scale, so the first
     * successful fit holds for the object's life.
     */
    void updateGeometry() {
        if (bdImageScale == null) {
            maxHorizontally(521, 692);
        }
    }

    public void maxHorizontally(int nPhysicalWidth, int nPhysicalHeight) {
        int nActualImageWidth = getActualImageWidth();
        int nActualImageHeight = getActualImageHeight();

        // Skips a width of 0 or the -1 AWT reports for an unknown size, leaving the scale null.
        // Example: a 1042 by 1200 image gives scale 0.5, height 600 and nImageY (692 - 600) / 2 =
        // 46; a taller image gives a negative offset.
        if (nActualImageWidth > .0001) {
            double nImageScale = (double) nPhysicalWidth / nActualImageWidth;
            int nHeight = (int) (nActualImageHeight * nImageScale);
            bdImageScale = new BigDecimal(nImageScale);
            nImageX = 0;
            nImageY = (nPhysicalHeight - nHeight) / 2;
        }
    }
    Image image = null;
    double nDensity = 1;

    public int getActualImageHeight() {
        int nHeight = 0;
        try {
            Image image = getAWTImage(nDensity);
            if (image != null) {
                // getHeight gives -1 while AWT does not yet know the size; exceptions from loading
                // or rendering are logged and yield 0.
                nHeight = image.getHeight(this);
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }

        return nHeight;
    }

    public int getImageHeight() {
        BigDecimal bd = getImageScale();
        if (bd == null)
            return 0;
        return (int) (getActualImageHeight()
                * bd.doubleValue());
    }

    public int getImageWidth() {
        BigDecimal bd = getImageScale();
        if (bd == null)
            return 0;
        // The actual size comes from the cached render, made before any scale existed at
        // multiplier 1 times density, so 1042 wide times 0.5 gives 521.
        return (int) (getActualImageWidth()
                * bd.doubleValue());
    }

    public int getActualImageWidth() {
        int nWidth = 0;
        try {
            Image image = getAWTImage(nDensity);
            if (image != null) {
                nWidth = image.getWidth(this);
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }
        return nWidth;
    }

    public Image getAWTImage(double nDensity) throws Exception {
        if (file == null) {
            getPage(context);
        }

        if (file != null) {
            // Renders only when nothing is cached or the requested density differs from the field;
            // at the getters' density the first render is reused even after a scale is set.
            if (image == null || this.nDensity != nDensity) {
                double nScale = 1;
                if (bdImageScale != null) {
                    nScale = getImageScale().doubleValue();
                }

                double nMultiplier = nScale * nDensity;

                image = Convert.convertToImage(getFullImage(context),
                        nMultiplier);
            }
        }
        return image;
    }

    public PDFAttachment(UserContext context, IAttachment att, int nPage) {
        this.context = context;
        this.att = att;
        nParentType = att.getParentType();
        strParentDBID = att.getDBID();
        nParentID = att.getParentID();
        nAttachmentID = att.getAttachmentID();
        nAttachmentPage = nPage;
    }

    // Refers to the attachment page a submittal page points at; the attachment is loaded lazily
    public PDFAttachment(UserContext context, CHSC_PAGE pg) {
        this.context = context;
        this.att = null;
        nParentType = pg.getParentType();
        strParentDBID = pg.getDBID();
        nParentID = pg.getParentID();
        nAttachmentID = pg.getAttachmentID();
        nAttachmentPage = pg.getAttachmentPage();
    }

    public IAttachment getAttachment(UserContext context) throws Exception {
        // Looked up once and kept; an unknown parent type leaves it null, which makes getPage
        // return null.
        if (att == null) {
            // Parent type: 1 = quote, 2 = purchase order, 3 = submittal
            switch (nParentType) {
                case 1:
                    att = CHSC_QUOTE_ATTACHMENTS.getAttachment(context,
                            strParentDBID,
                            nParentID,
                            nAttachmentID);
                    break;
                case 2:
                    att = CHSC_PO_ATTACHMENTS.getAttachment(context,
                            strParentDBID,
                            nParentID,
                            nAttachmentID);
                    break;
                case 3:
                    att = CHSC_SUBMITTAL_ATTACHMENTS.getAttachment(context,
                            strParentDBID,
                            nParentID,
                            nAttachmentID);
                    break;
                default:
                    break;

            }
        }
        return att;
    }

    public File getPage(UserContext context) throws Exception {
        if (file == null) {
            if (getAttachment(context) != null) {
                // The whole attachment goes to a temp file for PDFSplitter to load. Pages are
                // 1-based, so page 1 is index 0, and a page of 0 or past the end makes get throw.
                File fileFull = TempFile.createTempFile("split", ".pdf");
                RWFile.writeBytes(fileFull, getAttachment(context).getAttachment(context));

                PDFSplitter sp = new PDFSplitter(fileFull);
                sp.process();

                file = sp.getPages().get(nAttachmentPage - 1);
                // Storing the page bytes here is what lets getFullImage and getAWTImage see the
                // page.
                bytes = RWFile.readBytes(file);
            }
        }
        return file;
    }

    public void dispose() {
    }

    public void drawImage(Graphics g, boolean bOpaque, int x, int y) {
    }

    public String getDBID() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public byte[] getFullImage(UserContext context) {
        if (bytes == null) {
            updateGeometry();
        }
        return bytes;
    }

    public Vector getHighlights() {
        return null;
    }

    public int getImageX() {
        updateGeometry();
        return nImageX;
    }

    public int getImageY() {
        updateGeometry();
        return nImageY;
    }

    public String getNotes() {
        return null;
    }

    public String getPartNumber() {
        return null;
    }

    public String getType() {
        return null;
    }

    public boolean isFront() {
        return false;
    }

    public boolean isLandscape() {
        return false;
    }

    public boolean isOption() {
        return false;
    }

    public void save(Connection cnctn) throws SQLException {
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y,
            int width, int height) {
        return true;
    }
}

/*
 * An image data view that carries no image, flagged as BLANK or BOM_ONLY by the type passed at
 * construction. Its size getters return 0, its image, page and text getters return null, and its
 * draw, dispose and save methods do nothing. Callers can therefore pass it anywhere a view is
 * expected, and no image data comes from it.
 */
package ingen.oasis.submittals2.util;

import istad.chs.UserContext;
import istad.chs.submittals.ImageDataView;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public class BlankPage implements ImageDataView,
        ImageObserver {

    /**
     * Type codes for the constructor. isBlankPage and isBOMOnly test against them, so any other
     * value makes both return false.
     */
    public static final int BLANK = 0;
    public static final int BOM_ONLY = 1;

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

    public BigDecimal getImageScale() {
        return bdImageScale;
    }

    int nType;
    UserContext context;

    int nParentType;
    String strParentDBID;
    int nParentID;
    int nAttachmentID;
    int nAttachmentPage;
    /**
     * This class never assigns the scale, position or byte fields. As a result getImageScale and
     * getFullImage return null, and getImageX and getImageY return 0.
     */
    BigDecimal bdImageScale = null;
    int nImageX;
    int nImageY;

    File file;
    byte[] bytes;

    void updateGeometry() {
    }

    public void maxHorizontally(int nPhysicalWidth, int nPhysicalHeight) {

    }

    public int getActualImageHeight() {
        return 0;
    }

    public int getImageHeight() {
        return 0;
    }

    public int getImageWidth() {
        return 0;
    }

    public int getActualImageWidth() {
        return 0;
    }

    public Image getAWTImage(double nDensity) throws Exception {
        return null;
    }

    public BlankPage(UserContext context, int nType) {
        this.context = context;
        this.nType = nType;
    }

    public boolean isBlankPage() {
        return nType == BLANK;
    }

    public boolean isBOMOnly() {
        return nType == BOM_ONLY;
    }

    public File getPage(UserContext context) throws Exception {
        return null;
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

    /**
     * updateGeometry does nothing here, so this returns bytes unchanged.
     */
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

    /**
     * Always returns true, asking AWT to keep sending updates; nothing in this class draws from
     * them.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
            int width, int height) {
        return true;
    }
}

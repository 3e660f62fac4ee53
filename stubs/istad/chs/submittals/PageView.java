// Stand-in for the maker's istad.chs.submittals library: a page drawn from a catalog page's PDF.
package istad.chs.submittals;

import istad.util.Debug;

import java.awt.Graphics;
import java.awt.Image;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** A page placed at ImageX, ImageY and its scale over the PDF of a catalog page. */
abstract class PageView extends TrackedRow implements ImageDataView {
    /** The catalog page drawn, null when there is none. */
    abstract CHSC_IMAGE image();

    public abstract BigDecimal getImageScale();

    public String getDBID() {
        return getString("DBID");
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public int getPageNumber() {
        return getInt("PageNumber");
    }

    public void setPageNumber(int n) {
        setValue("PageNumber", n);
    }

    public int getImageX() {
        return getInt("ImageX");
    }

    public void setImageX(int n) {
        setValue("ImageX", n);
    }

    public int getImageY() {
        return getInt("ImageY");
    }

    public void setImageY(int n) {
        setValue("ImageY", n);
    }

    public void setImageScale(BigDecimal bd) {
        setValue("ImageScale", bd == null ? null : bd.setScale(6, RoundingMode.HALF_UP));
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

    public void drawImage(Graphics g, boolean bFront, int x, int y) {
        try {
            Image img = getAWTImage(1);
            if (img != null) g.drawImage(img, x + getImageX(), y + getImageY(), null);
        } catch (Exception ex) {
            Debug.log(ex);
        }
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
}

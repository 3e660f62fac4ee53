// Stand-in for the maker's istad.chs.submittals library: a page that can be shown and printed.
package istad.chs.submittals;

import istad.chs.UserContext;

import java.awt.Graphics;
import java.awt.Image;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * One page image (catalog page, submittal page, attachment page, blank page) with its placement on
 * the printed page, in points.
 */
public interface ImageDataView {
    int getImageX();

    int getImageY();

    int getImageHeight();

    int getImageWidth();

    String getType();

    String getPartNumber();

    String getDescription();

    String getNotes();

    String getDBID();

    /** The page drawn at its scale times the density. */
    Image getAWTImage(double nDensity) throws Exception;

    /** The one-page PDF, null when there is none. */
    byte[] getFullImage(UserContext context);

    void drawImage(Graphics g, boolean bFront, int x, int y);

    void dispose();

    boolean isFront();

    boolean isLandscape();

    boolean isOption();

    List<IDVHighlight> getHighlights();

    void save(Connection conn) throws SQLException;
}

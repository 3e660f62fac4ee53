// Stand-in for the maker's istad.chs.submittals library: a page over a catalog page, with highlights.
package istad.chs.submittals;

import istad.chs.UserContext;
import istad.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** A page showing a catalog page (ImageDBID, ImageID) with its own highlights (H), read on first use. */
abstract class LinkedPage<H extends CHSC_HIGHLIGHT> extends PageView implements IDVPage {
    List<IDVHighlight> highlights;
    boolean bHighlightsChanged;
    CHSC_IMAGE image;

    abstract UserContext getContext();

    /** A new highlight row of this page's kind. */
    abstract H newHighlight();

    /** The columns of the highlight table that name this page. */
    abstract String[] owner();

    /** This page's values of those columns. */
    abstract Object[] ownerKeys();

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

    /** The catalog page shown, null when there is none. */
    public CHSC_IMAGE getCHSCImage() throws SQLException {
        if (image == null && getImageID() != 0 && getContext() != null)
            image = CHSC_IMAGE.getMatchingRows(getContext(), getImageDBID(), getImageID());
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

    /** The page's scale, else its catalog page's, else 1. */
    public BigDecimal getImageScale() {
        BigDecimal bd = getBigDecimal("ImageScale");
        return bd != null ? bd : image() != null ? image().getImageScale() : BigDecimal.ONE;
    }

    /** The catalog page's PDF, null when there is none. */
    public byte[] getFullImage(UserContext context) {
        return image() == null ? null : image().getFullImage(context);
    }

    public boolean isLandscape() {
        return image() != null && image().isLandscape();
    }

    public void dispose() {
        if (image != null) image.dispose();
    }

    public List<IDVHighlight> getHighlights() {
        if (highlights == null) {
            try {
                highlights = isNew() || getContext() == null ? new ArrayList<>()
                    : CHSC_HIGHLIGHT.load(getContext().getAnyConnection(), this::newHighlight, CHSC_HIGHLIGHT.where(owner()), ownerKeys());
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

    @SuppressWarnings("unchecked")
    public H getHighlight(int nIndex) {
        return (H) getHighlights().get(nIndex);
    }

    public H getNewHighlight(int x, int y) {
        bHighlightsChanged = true;
        return CHSC_HIGHLIGHT.add(getHighlights(), newHighlight(), x, y);
    }

    /** A copy of another highlight (of any page) added to this page. */
    public H getNewHighlight(IDVHighlight h) {
        H hNew = getNewHighlight(h.getPosX(), h.getPosY());
        hNew.copyFrom(h);
        return hNew;
    }

    public void deleteHighlights() {
        getHighlights().clear();
        bHighlightsChanged = true;
    }

    /** Writes the row when new or changed, then its highlights when they changed. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (isNew() || bDirty) super.save(conn);
        bDirty = false;
        if (highlights != null && (bHighlightsChanged || CHSC_HIGHLIGHT.changed(highlights))) {
            CHSC_HIGHLIGHT.replaceAll(conn, newHighlight().getTableName(), owner(), ownerKeys(), highlights);
            bHighlightsChanged = false;
        }
    }

    @Override
    public void delete(Connection conn) throws SQLException {
        execute(conn, "DELETE FROM " + newHighlight().getTableName() + " " + CHSC_HIGHLIGHT.where(owner()), ownerKeys());
        super.delete(conn);
    }
}

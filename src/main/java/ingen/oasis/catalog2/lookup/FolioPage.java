/*
 * Presents one page object from the Folio response as an IDVPage for reading. The constructor
 * wraps each entry of the page's "Highlights" array in a FolioHighlight up front. The readable
 * getters take catalog number, image IDs, position and orientation straight from the JSON. The
 * page number is the one FolioLookup assigned when it built the page.
 */
package ingen.oasis.catalog2.lookup;

import istad.chs.UserContext;
import istad.chs.submittals.IDVHighlight;
import istad.chs.submittals.IDVPage;

import java.awt.Graphics;
import java.awt.Image;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class FolioPage implements IDVPage {

    /**
     * The page's JSON object, held by reference; the JSON-backed getters read it on every call.
     */
    JObject jo;
    /**
     * The page's position, counted from 1 and supplied by the caller rather than read from the
     * JSON.
     */
    int nPageNumber;
    /**
     * Built once in the constructor, so entries added to the JSON highlight array afterwards do
     * not appear here.
     */
    List<IDVHighlight> al = new ArrayList<>();

    public FolioPage(JObject jo, int nPageNumber) {

        this.jo = jo;
        this.nPageNumber = nPageNumber;

        // When getArrayForKey returns null, the list simply stays empty instead of failing.
        JArray ja = jo.getArrayForKey("Highlights");

        if (ja != null) {

            for (int nHighlight = 0; nHighlight < ja.getSize(); nHighlight++) {

                // The list keeps the same order as the JSON array.
                al.add(new FolioHighlight(ja.getObject(nHighlight)));

            }

        }

    }

    /**
     * Page ID and part number are both read from "CatalogNumber", so for a Folio page they are
     * always equal.
     */
    public String getPageID() {

        return jo.getStringForKey("CatalogNumber");

    }

    public void setPageID(String pageID) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getPageNumber() {
        return nPageNumber;
    }

    public void setPageNumber(int pageNumber) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Image position uses the page's "Y" and "X" keys, the same short names the highlights use.
     */
    @Override
    public int getImageY() {
        return jo.getIntegerForKey("Y");
    }

    @Override
    public int getImageX() {
        return jo.getIntegerForKey("X");
    }

    /**
     * The Folio data has no type, description or notes for a page, so these getters return null
     * and callers must handle that.
     */
    @Override
    public String getType() {

        return null;

    }

    @Override
    public String getPartNumber() {

        return jo.getStringForKey("CatalogNumber");

    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getNotes() {
        return null;
    }

    /**
     * The image ID and image DBID together are the key FolioLookup uses to find or fetch the
     * stored image.
     */
    @Override
    public int getImageID() {

        return jo.getIntegerForKey("ImageID");

    }

    @Override
    public String getImageDBID() {

        return jo.getStringForKey("ImageDBID");

    }

    public BigDecimal getImageScale() {

        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageY(int imageY) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageX(int imageX) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setType(String type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPartNumber(String partNumber) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDescription(String description) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setNotes(String notes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageID(int imageID) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageDBID(String imageDBID) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setImageScale(BigDecimal imageScale) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that changes it changes this
     * page's highlights.
     */
    @Override
    public List<IDVHighlight> getHighlights() {

        return al;

    }

    public IDVHighlight getNewHighlight(IDVHighlight highlight) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IDVHighlight getNewHighlight(int x, int y) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteHighlight(IDVHighlight highlight) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteHighlights() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void drawImage(Graphics g, boolean front, int x, int y) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Image getAWTImage(double scale) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] getFullImage(UserContext context) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getImageHeight() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getImageWidth() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void dispose() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isFront() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Orientation comes from the page JSON's "Landscape" flag.
     */
    @Override
    public boolean isLandscape() {

        return jo.getBooleanForKey("Landscape");

    }

    /**
     * A Folio page is never reported as an option page.
     */
    public boolean isOption() {
        return false;
    }

    public String getDBID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void save(Connection connection) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}

package ingen.oasis.interapp.plu;

import istad.chs.plu.Util;
import istad.sql.DBObject;

import java.awt.Color;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;

/**
 * The items an agency can offer, read from the part numbers of the active cut-sheet pages of the
 * catalog (CHSC_IMAGE.PageID, matched on its part mask PNMask). Items found there have no adders.
 */
public class PriceList {
    /**
     * A row whose Active is null counts as active; only 'N' turns a page off.
     */
    static final String ACTIVE = " AND (Active IS NULL OR Active <> 'N')";
    static final Color COLOR_GOOD = new Color(0, 128, 0);
    static final Color COLOR_MESSAGE = new Color(204, 0, 0);

    private static final PriceList one = new PriceList();

    public static PriceList getInstance() {
        return one;
    }

    /** The items whose part number is like the pattern ("%" and "*" as wildcards), by part number. */
    public Item[] getItemList(PriceListContext plc, String strPattern) throws SQLException {
        List<Object> params = new ArrayList<>();
        // After normalizing, '*' becomes the SQL wildcard '%', e.g. "AB*" matches every mask
        // starting with AB.
        params.add(Util.normalizePart(strPattern).replace('*', '%'));
        String sql = "SELECT DISTINCT PageID FROM CHSC_IMAGE WHERE PNMask LIKE ?" + ACTIVE;
        // A null manufacturer searches every manufacturer.
        if (plc.strManufacturerID != null) {
            sql += " AND ManufacturerID = ?";
            params.add(plc.strManufacturerID);
        }
        List<Item> al = new ArrayList<>();
        try (PreparedStatement ps = DBObject.prepare(plc.context.getAnyConnection(), sql + " ORDER BY PageID", params.toArray());
                ResultSet res = ps.executeQuery()) {
            while (res.next()) {
                // The page ID serves as both part number and display text, and a null next level
                // makes each item an end item.
                al.add(new Item(res.getString(1), res.getString(1), null));
            }
        }
        return al.toArray(new Item[0]);
    }

    /** Whether the part is in the list; null for a blank part or when the look-up fails. */
    public ICheckResult checkItem(PriceListContext plc, String strPartNumber) {
        String strMask = Util.normalizePart(strPartNumber);
        // A part that normalizes to empty is not looked up.
        if (strMask.isEmpty()) {
            return null;
        }
        List<Object> params = new ArrayList<>();
        params.add(strMask);
        // An exact match on the mask, unlike the LIKE in getItemList.
        String sql = "SELECT COUNT(*) FROM CHSC_IMAGE WHERE PNMask = ?" + ACTIVE;
        if (plc.strManufacturerID != null) {
            sql += " AND ManufacturerID = ?";
            params.add(plc.strManufacturerID);
        }
        try (PreparedStatement ps = DBObject.prepare(plc.context.getAnyConnection(), sql, params.toArray());
                ResultSet res = ps.executeQuery()) {
            boolean bExists = res.next() && res.getInt(1) > 0;
            return new CheckResult(bExists);
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    static class CheckResult implements ICheckResult {
        final boolean bExists;

        CheckResult(boolean bExists) {
            this.bExists = bExists;
        }

        public boolean exists() {
            return bExists;
        }

        public String getItemMessage() {
            // A found part has no message, so the message colour matters only for a missing part.
            return bExists ? null : "Not in the catalog";
        }

        public Color getItemMessageColor() {
            return COLOR_MESSAGE;
        }

        public Color getAllGoodColor() {
            return COLOR_GOOD;
        }
    }
}

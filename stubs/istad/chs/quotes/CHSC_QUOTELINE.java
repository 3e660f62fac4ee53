// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.math.BigDecimal;

/**
 * One bill-of-material line of a quote. Type is the fixture type; LineType is the kind of line:
 * B blank, P part, Q courtesy quote (CQ), O option (and other codes starting with O), K kit,
 * C kit component, CL kit component that is a lamp, L lamp, A accessory. Accessories, kit components
 * and lamps belong to the nearest part, courtesy quote or kit line above them (see getKit).
 */
public class CHSC_QUOTELINE extends DBObject {
    CHSC_QUOTE quote;

    public String getTableName() {
        return "CHSC_QUOTELINE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "LineUID", "LineNumber", "LineType", "Type", "ManufacturerID", "PartNumber",
            "Finish", "Voltage", "Description", "LineNote", "LeadTime", "BaseQuantity"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID", "LineUID"};
    }

    public int getLineUID() {
        return getInt("LineUID");
    }

    public String getType() {
        return getString("Type");
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public String getPartNumber() {
        return getString("PartNumber");
    }

    /** The part number followed by the line's finish and voltage, where it has them. */
    public String getPartNumberWFVOptional() {
        String s = getPartNumber() == null ? "" : getPartNumber();
        for (String strAdd : new String[] {getString("Finish"), getString("Voltage")}) {
            if (strAdd != null && !strAdd.trim().isEmpty()) s = s + " " + strAdd.trim();
        }
        return s;
    }

    /** The part number followed by its kit components' (and, as asked, its lamps' and accessories') part numbers. */
    public String getPartNumberWAdornments(boolean bLamps, boolean bAccessories) {
        String s = getPartNumber() == null ? "" : getPartNumber();
        int nIndex = quote == null ? -1 : quote.getLineIndex(this);
        if (nIndex < 0) return s;
        for (int i = nIndex + 1; i < quote.getRowCount(); i++) {
            CHSC_QUOTELINE line = quote.getLine(i);
            if (!line.isBelonging()) break;
            if (line.isKitComponentOnly() || (bLamps && line.isLamp(true)) || (bAccessories && line.isAcc())) {
                s = s + " " + line.getPartNumber();
            }
        }
        return s;
    }

    public String getDescription() {
        return getString("Description");
    }

    public String getLineNote() {
        return getString("LineNote");
    }

    public String getLeadTime() {
        return getString("LeadTime");
    }

    public BigDecimal getBaseQuantity() {
        return getBigDecimal("BaseQuantity");
    }

    private String lineType() {
        String s = getString("LineType");
        return s == null ? "" : s.trim().toUpperCase();
    }

    private boolean is(String strCode) {
        return strCode.equals(lineType());
    }

    public boolean isBlank() {
        return is("B");
    }

    public boolean isPart() {
        return is("P");
    }

    public boolean isCourtesyQuote() {
        return is("Q");
    }

    public boolean isOptionAny() {
        return lineType().startsWith("O");
    }

    public boolean isKit() {
        return is("K");
    }

    public boolean isAcc() {
        return is("A");
    }

    /** A kit component that is not a lamp. */
    public boolean isKitComponentOnly() {
        return is("C");
    }

    /** A lamp; with bKitLamps also a kit component that is a lamp. */
    public boolean isLamp(boolean bKitLamps) {
        return is("L") || (bKitLamps && is("CL"));
    }

    /** A kit component (lamp or not); with bLamps also a lamp. */
    public boolean isKitComponentOrLamp(boolean bLamps) {
        return is("C") || is("CL") || (bLamps && is("L"));
    }

    private boolean isBelonging() {
        return isAcc() || isKitComponentOrLamp(true);
    }

    /** For an accessory, kit component or lamp: the part, courtesy quote or kit line it belongs to, else null. */
    public CHSC_QUOTELINE getKit() {
        if (quote == null || !isBelonging()) return null;
        for (int i = quote.getLineIndex(this) - 1; i >= 0; i--) {
            CHSC_QUOTELINE line = quote.getLine(i);
            if (line.isPart() || line.isCourtesyQuote() || line.isKit()) return line;
            if (!line.isBelonging()) return null;
        }
        return null;
    }
}

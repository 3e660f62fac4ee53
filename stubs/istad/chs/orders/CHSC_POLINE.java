// Stand-in for the maker's istad.chs.orders library.
package istad.chs.orders;

import istad.sql.DBObject;

/** One line of a purchase order. LineType: B blank, P part (other codes are other kinds of line); Cancelled 'Y' when cancelled. */
public class CHSC_POLINE extends DBObject {
    public String getTableName() {
        return "CHSC_POLINE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "POID", "LineUID", "LineNumber", "LineType", "Cancelled", "Quantity", "FixtureType",
            "ManufacturerID", "PartNumber", "Description", "LineNote"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "POID", "LineUID"};
    }

    private boolean is(String strColumn, String strCode) {
        String s = getString(strColumn);
        return s != null && s.trim().equalsIgnoreCase(strCode);
    }

    public boolean isBlank() {
        return is("LineType", "B");
    }

    public boolean isPart() {
        return is("LineType", "P");
    }

    public boolean isCancelled() {
        return is("Cancelled", "Y");
    }

    public int getLineUID() {
        return getInt("LineUID");
    }

    public int getQuantity() {
        return getInt("Quantity");
    }

    public String getFixtureType() {
        return getString("FixtureType");
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public String getPartNumber() {
        return getString("PartNumber");
    }

    public String getDescription() {
        return getString("Description");
    }

    public String getLineNote() {
        return getString("LineNote");
    }
}

package ingen.oasis.interapp.folio;

import norian.json.JObject;

/** One brand (manufacturer) of the catalog service. */
public class FolioBrand {
    private final String strFolioManufacturerID;
    private final String strName;
    private final String strCSZ;

    /** From the service's brand object {FolioManufacturerID, Name, City, State, Zip}. */
    public FolioBrand(JObject jo) {
        strFolioManufacturerID = jo.getStringForKey("FolioManufacturerID");
        strName = jo.getStringForKey("Name");
        // Missing parts count as empty and only the outer spaces are trimmed, e.g. City
        // "Springfield", no State, Zip "12345" gives "Springfield  12345".
        strCSZ = (text(jo, "City") + " " + text(jo, "State") + " " + text(jo, "Zip")).trim();
    }

    private static String text(JObject jo, String strKey) {
        String s = jo.getStringForKey(strKey);
        return s == null ? "" : s;
    }

    public String getFolioManufacturerID() {
        return strFolioManufacturerID;
    }

    public String getName() {
        return strName;
    }

    /** City, state and zip. */
    public String getCSZ() {
        return strCSZ;
    }

    @Override
    public String toString() {
        // The name alone, so a list shows brands by name; null if the service sent none.
        return strName;
    }
}

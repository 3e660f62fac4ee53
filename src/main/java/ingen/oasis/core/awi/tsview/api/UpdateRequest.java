package ingen.oasis.core.awi.tsview.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

/**
 * The cell edits of a grid request: "UpdateCell":[{Signature:"<rowID>_<column>",Value}], where the
 * row ID is "P<lineUID>" for an existing row and "N<n>" for a new one.
 */
public class UpdateRequest {
    private final LinkedHashMap<String, String> hmValues = new LinkedHashMap<>();

    public UpdateRequest(JObject jRequest) {
        // A null request, or one without UpdateCell, gives no updates.
        JArray ja = jRequest == null ? null : jRequest.getArrayForKey("UpdateCell");
        for (int n = 0; ja != null && n < ja.getSize(); n++) {
            JObject jUpdate = ja.getObject(n);
            String strSignature = jUpdate == null ? null : jUpdate.getStringForKey("Signature");
            // Entries without a Signature are skipped; a repeated signature keeps its first place
            // in the order but takes the last value.
            if (strSignature != null) {
                hmValues.put(strSignature, jUpdate.getStringForKey("Value"));
            }
        }
    }

    public boolean hasUpdates() {
        return !hmValues.isEmpty();
    }

    /** The signatures of the edits on existing ("P") rows, in request order. */
    public Iterable<String> getUpdateKeys() {
        List<String> al = new ArrayList<>();
        for (String strKey : hmValues.keySet()) {
            // Only the "P" prefix is checked, not the underscore or column part.
            if (strKey.startsWith("P")) {
                al.add(strKey);
            }
        }
        return al;
    }

    /** The distinct new ("N") row IDs, in request order. */
    public Iterable<String> getNewRows() {
        LinkedHashSet<String> hs = new LinkedHashSet<>();
        for (String strKey : hmValues.keySet()) {
            int n = strKey.indexOf('_');
            // n > 0 needs a non-empty row ID, e.g. "N2_Qty" gives "N2"; a key with no underscore
            // adds nothing.
            if (strKey.startsWith("N") && n > 0) {
                hs.add(strKey.substring(0, n));
            }
        }
        return hs;
    }

    public boolean hasUpdateForRow(String strRowID) {
        for (String strKey : hmValues.keySet()) {
            // The underscore keeps "P1" from matching "P12_Qty".
            if (strKey.startsWith(strRowID + "_")) {
                return true;
            }
        }
        return false;
    }

    /** The new value of the cell, null when the request does not change it. */
    public String getUpdatedCellValue(String strSignature) {
        return hmValues.get(strSignature);
    }
}

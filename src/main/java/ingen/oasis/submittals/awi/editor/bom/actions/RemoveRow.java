/*
 * Removes rows after the user confirms in a dialog. It sends a "RemoveRow" request through
 * transact with one "Signature" object per ID. Besides the selected IDs, the lead selection ID is
 * added to the list, so the lead cell's row is included in the removal. Any answer other than
 * "Remove" sends nothing, and exceptions are logged instead of thrown.
 */
package ingen.oasis.submittals.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Question;
import norian.util.Debug;
import norian.util.NString;

public class RemoveRow extends Action {
    
    public RemoveRow(BOMManager bom) {
        super(bom);
    }
    
    public void doAction() {
        try {
            List<String> sel = getBOM().getSelectionModel().getSelected();
            if (getBOM().getSelectionModel().getLeadSelectionID() != null) {
                // Adds the lead ID to the list returned by getSelected itself, before the list is
                // checked for null or empty.
                sel.add(getBOM().getSelectionModel().getLeadSelectionID());
            }
            if (sel != null && sel.size() > 0) {
                String strRC = Question.question(
                    getBOM().getBOMControl(),
                    "Remove selected rows?",
                    "Ok to remove the selected rows?",
                    "Remove",
                    new String[] {"Cancel"}
                );
                // Only the exact answer "Remove" goes ahead; choosing "Cancel", or any other
                // result, leaves the BOM unchanged.
                if (NString.equals(strRC, "Remove")) {
                    JObject jRequest = new JObject();
                    JArray ja = new JArray();
                    jRequest.set("Request", "RemoveRow");
                    jRequest.set("UpdateCell", ja);
                    for (String strSignature: sel) {
                        JObject jo = new JObject();
                        ja.add(jo);
                        jo.set("Signature", strSignature);
                    }
                    getBOM().transact(jRequest);
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    
}

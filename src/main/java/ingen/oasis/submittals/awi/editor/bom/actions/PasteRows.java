/*
 * Asks the server to paste rows by sending a "PasteRows" request through transact. Its "PasteCell"
 * array holds just the lead selection ID. The rest of the selection is not read, and any exception
 * is logged rather than thrown.
 */
package ingen.oasis.submittals.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class PasteRows extends Action {
    
    public PasteRows(BOMManager bom) {
        super(bom);
    }
    
    public void doAction() {
        try {
            JObject jRequest = new JObject();
            JArray ja = new JArray();
            jRequest.set("Request", "PasteRows");
            jRequest.set("PasteCell", ja);
            ja.add(getBOM().getSelectionModel().getLeadSelectionID());
            getBOM().transact(jRequest);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    
}

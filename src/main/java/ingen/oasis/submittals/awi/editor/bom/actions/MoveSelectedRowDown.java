/*
 * Moves the selected rows down by sending a "MoveRowDownAndGetBOM" request through transact, with
 * one "Signature" object per selected ID. A null or empty selection sends nothing, and exceptions
 * are logged instead of thrown.
 */
package ingen.oasis.submittals.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class MoveSelectedRowDown extends Action {
    
    public MoveSelectedRowDown(BOMManager bom) {
        super(bom);
    }
    
    public void doAction() {
        try {
            List<String> sel = getBOM().getSelectionModel().getSelected();
            if (sel != null && sel.size() > 0) {
                JObject jRequest = new JObject();
                JArray ja = new JArray();
                jRequest.set("Request", "MoveRowDownAndGetBOM");
                jRequest.set("UpdateCell", ja);
                // The request only names the selected signatures, so it does not check here
                // whether a row is already last.
                for (String strSignature: sel) {
                    JObject jo = new JObject();
                    ja.add(jo);
                    jo.set("Signature", strSignature);
                }
                getBOM().transact(jRequest);
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    
}

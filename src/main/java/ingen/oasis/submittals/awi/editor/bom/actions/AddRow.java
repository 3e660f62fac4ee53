/*
 * Asks the server to add rows by sending an "AddRowAndGetBOM" request through the BOM manager's
 * transact call. The request lists every selected cell signature. A null or empty selection sends
 * nothing, and any exception is logged rather than thrown.
 */
package ingen.oasis.submittals.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class AddRow extends Action {
    
    public AddRow(BOMManager bom) {
        super(bom);
    }
    
    public void doAction() {
        try {
            List<String> sel = getBOM().getSelectionModel().getSelected();
            if (sel != null && sel.size() > 0) {
                JObject jRequest = new JObject();
                JArray ja = new JArray();
                jRequest.set("Request", "AddRowAndGetBOM");
                jRequest.set("UpdateCell", ja);
                // Each selected ID becomes one object with a single "Signature" key in the
                // "UpdateCell" array, in selection order and with no de-duplication.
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

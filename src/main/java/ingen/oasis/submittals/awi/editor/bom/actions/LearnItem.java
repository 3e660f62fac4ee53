/*
 * Sends a "LearnItem" request through the BOM manager's transact call, with one "Signature" object
 * for each selected cell ID. A null or empty selection sends nothing, and exceptions are logged
 * instead of thrown.
 */
package ingen.oasis.submittals.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class LearnItem extends Action {
    
    public LearnItem(BOMManager bom) {
        super(bom);
    }
    
    public void doAction() {
        try {
            List<String> sel = getBOM().getSelectionModel().getSelected();
            if (sel != null && !sel.isEmpty()) {
                JObject jRequest = new JObject();
                JArray ja = new JArray();
                jRequest.set("Request", "LearnItem");
                jRequest.set("UpdateCell", ja);
                // IDs go out in the order the selection model returns them, with no
                // de-duplication.
                for (String strSignature: sel) {
                    JObject jo = new JObject();
                    jo.set("Signature", strSignature);
                    ja.add(jo);
                }
                getBOM().transact(jRequest);
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    
}

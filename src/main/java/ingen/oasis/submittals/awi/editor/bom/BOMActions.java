/*
 * Turns action names from the BOM editor into command objects and runs them. It also shows alerts
 * that arrive in server data. doAction builds one Action subclass per known name over the BOM
 * returned by getBOM and runs it at once, so all commands work on the same BOM manager and its
 * selection. setData looks for a "message" object in incoming JSON and, when it has alert text,
 * shows it in a dialog over the BOM control. setBold makes every Label that carries a given CSS
 * class bold.
 */
package ingen.oasis.submittals.awi.editor.bom;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.Actions;
import ingen.oasis.core.awi.tsview.swing.Cell;
import ingen.oasis.submittals.awi.editor.bom.actions.AddRow;
import ingen.oasis.submittals.awi.editor.bom.actions.CopySelected;
import ingen.oasis.submittals.awi.editor.bom.actions.LearnItem;
import ingen.oasis.submittals.awi.editor.bom.actions.MoveSelectedRowDown;
import ingen.oasis.submittals.awi.editor.bom.actions.MoveSelectedRowUp;
import ingen.oasis.submittals.awi.editor.bom.actions.Paste;
import ingen.oasis.submittals.awi.editor.bom.actions.PasteRows;
import ingen.oasis.submittals.awi.editor.bom.actions.RemoveRow;

import java.awt.Font;

import norian.json.JObject;
import norian.swing.Message;
import norian.util.NString;

public class BOMActions extends Actions {
    
    /**
     * A fresh action object is built on every call, so no state carries from one command to the
     * next. To add a command, add a case whose string matches exactly what callers pass in.
     */
    public void doAction(String strAction) {
        if (strAction != null) {
            Action action = null;
            switch (strAction) {
                case "addRow":
                    action = new AddRow(getBOM());
                    break;
                case "copySelected":
                    action = new CopySelected(getBOM());
                    break;
                case "moveSelectedRowDown":
                    action = new MoveSelectedRowDown(getBOM());
                    break;
                case "moveSelectedRowUp":
                    action = new MoveSelectedRowUp(getBOM());
                    break;
                case "paste":
                    action = new Paste(getBOM());
                    break;
                case "pasteRows":
                    action = new PasteRows(getBOM());
                    break;
                case "removeRow":
                    action = new RemoveRow(getBOM());
                    break;
                case "learnItem":
                    action = new LearnItem(getBOM());
                    break;
                default:
                    break;
            }
            // A null name, or any name with no case, leaves action null, so the request is ignored
            // without error.
            if (action != null) {
                action.doAction();
            }
        }
    }
    
    public void toggleOption(Cell c) {
        
    }
    
    public void setData(JObject joData) {
        getBOM().getControlRegistry();
        JObject jMessage = joData.getObjectForKey("message");
        // An alert is shown only when "message" exists and its "alert_text" is not blank. A
        // missing or blank "alert_title" falls back to the title "Alert".
        if (jMessage != null && !NString.isBlank(jMessage.getStringForKey("alert_text"))) {
            String strTitle;
            if (NString.isBlank(jMessage.getStringForKey("alert_title"))) {
                strTitle = "Alert";
            }
            else {
                strTitle = jMessage.getStringForKey("alert_title");
            }
            Message.msg(
                super.getBOM().getBOMControl(),
                strTitle,
                jMessage.getStringForKey("alert_text")
            );
        }
    }
    
    void setBold(String strClass) {
        IControlRegistry cr = getBOM().getControlRegistry();
        Label lbl;
        // Controls that are not Label instances are skipped. deriveFont keeps the label's current
        // face and size and only adds bold style.
        for (IControl ctrl : cr.getControlByCSSClass(strClass)) {
            if (ctrl instanceof Label) {
                lbl = (Label)ctrl;
                lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
            }
        }
    }
}

/*
 * Copies the selected cells to the system clipboard as text, with tabs between cells and one line
 * per row. It also reports which rows were copied in a "SaveCopyRows" request, passed to sendOnly
 * rather than transact. Each selected ID is split on underscores, and when it splits into exactly
 * two parts, the part before the underscore is used as the row key. Cell text comes from the BOM's
 * cell lookup by the full ID.
 */
package ingen.oasis.submittals.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.core.awi.tsview.swing.Cell;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class CopySelected extends Action {
    
    public CopySelected(BOMManager bom) {
        super(bom);
    }
    
    public void doAction() {
        try {
            StringBuilder sb = new StringBuilder();
            String strLastRow = null;
            boolean bFirstCell = true;
            JObject jRequest = new JObject();
            JArray ja = new JArray();
            jRequest.set("Request", "SaveCopyRows");
            jRequest.set("Rows", ja);
            // Cells are read in selection order, and a line break is added whenever the row part
            // differs from the previous cell's, so the text relies on the selection being grouped
            // by row. Example: IDs R1_A, R1_B, R2_A whose cells hold a, b, c give "a\tb\nc".
            for (String strCell : getBOM().getSelectionModel().getSelected()) {
                String[] astr = NString.splitBy(strCell, '_');
                if (astr.length == 2) {
                    // The row key is added once per selected cell, so a row with three selected
                    // cells appears three times in "Rows".
                    ja.add(astr[0]);
                    if (sb.length() > 0 && !NString.equals(astr[0], strLastRow)) {
                        sb.append("\n");
                        bFirstCell = true;
                    }
                }
                if (!bFirstCell) {
                    sb.append("\t");
                }
                Cell cell = getBOM().getCellWithUniqueID(strCell);
                sb.append(cell.getText());
                bFirstCell = false;
                strLastRow = astr[0];
            }
            // The server is told only when at least one ID split into two parts. The clipboard is
            // set either way, to an empty string if nothing was selected.
            if (ja.getSize() > 0) {
                getBOM().sendOnly(jRequest);
            }
            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            clip.setContents(new StringSelection(sb.toString()), null);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}

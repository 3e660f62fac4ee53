/*
 * Pastes clipboard text into the grid, starting at the cell being edited. Newlines mark rows and
 * tabs mark columns. Every pasted piece becomes one signature and value pair in a single
 * "UpdateAndGetBOM" request sent through transact. Nothing is sent when the edit cell cannot be
 * found. A clipboard without plain text makes getTransferData throw, which is caught and logged.
 */
package ingen.oasis.submittals.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.core.awi.tsview.swing.Cell;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class Paste extends Action {
    
    public Paste(BOMManager bom) {
        super(bom);
    }
    
    public void doAction() {
        try {
            boolean bHaveChanges = false;
            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable tfr = clip.getContents(null);
            String strPaste = (String)tfr.getTransferData(DataFlavor.stringFlavor);
            JObject jRequest = new JObject();
            JArray ja = new JArray();
            jRequest.set("Request", "UpdateAndGetBOM");
            jRequest.set("UpdateCell", ja);
            // The paste anchor is the cell being edited, not the selected cells.
            Cell cellDestination = getBOM().getCellWithUniqueID(getBOM().getSelectionModel().getEditCellID());
            if (cellDestination != null) {
                int nDestRow = getBOM().getCellRowIndex(cellDestination);
                int nDestColumn = getBOM().getCellColumnIndex(cellDestination);
                int nRow = 0;
                // Each piece's target is the anchor's row and column plus its line and tab
                // offsets. Example: with the anchor at row 3, column 2, the text "x\ty\nz" sends x
                // to (3,2), y to (3,3) and z to (4,2).
                for (String strLine : NString.splitBy(strPaste, '\n')) {
                    int nColumn = 0;
                    for (String strCell : NString.splitBy(strLine, '\t')) {
                        Cell c = getBOM().getCellAt(nDestRow + nRow, nDestColumn + nColumn);
                        String strID;
                        if (c == null) {
                            // Where no cell exists at the target position, the signature is built
                            // from "N", the row index, an underscore and that column's name. For
                            // row 5 this gives "N5_" followed by the column name.
                            strID = "N" + (nDestRow + nRow) + "_" + getBOM().getColumnName(nDestColumn + nColumn);
                        }
                        else {
                            strID = c.getUniqueID();
                        }
                        JObject jo = new JObject();
                        ja.add(jo);
                        jo.set("Signature", strID);
                        jo.set("Value", strCell);
                        // Set once for each piece the split returns, so whether an empty clipboard
                        // sends anything depends on what NString.splitBy returns for empty text.
                        bHaveChanges = true;
                        nColumn++;
                    }
                    nRow++;
                }
                if (bHaveChanges) {
                    getBOM().transact(jRequest);
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}

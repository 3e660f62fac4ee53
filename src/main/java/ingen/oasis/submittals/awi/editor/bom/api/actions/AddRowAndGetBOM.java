/*
 * Inserts one empty row into the transaction set at the position of the first selected row, sets
 * its quantity to 0 and its type and part number to "ADD", saves, and returns the refreshed lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import norian.json.JArray;
import norian.json.JObject;

public class AddRowAndGetBOM implements IAction {

	@Override
	public String getName() {
		return "AddRowAndGetBOM";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		
		JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
			
		if(jaCellUpdates != null) {
			act.getTransactionSet().getRows();
			TransactionSet ts = act.getTransactionSet();
			int nIndex = 0;
			// Only the first selected row determines where the new row goes
			JObject jUpdate = jaCellUpdates.getObject(0);	
			
			String strSignature = jUpdate.getStringForKey("Signature");
			
			// The index comes from the signature of the first update, and the new row is added at
			// that index.
			nIndex = act.getRowIndexFromSignature(strSignature);
			
			TransactionSetRow tsr = ts.addRow(nIndex);
			tsr.setQuantity(0);
			
			tsr.setType("ADD");
			tsr.setPartNumber("ADD");
			
			act.saveChanges(true);
		}
		
		// Lines are returned whether or not a row was added.
		act.getLines(true);
		
	}
	
}

/*
 * Moves each selected row, found through its signature, up one place, then saves the set and
 * returns the refreshed lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals2.TransactionSet;

import java.util.Arrays;

import norian.json.JArray;
import norian.json.JObject;

public class MoveRowUpAndGetBOM implements IAction {

	@Override
	public String getName() {
		return "MoveRowUpAndGetBOM";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		
		JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
			
		if(jaCellUpdates != null) {
			act.getTransactionSet().getRows();
			TransactionSet ts = act.getTransactionSet();
			
			
			int[] nIndexes = new int[jaCellUpdates.getSize()];
			
			for(int nUpdate = 0 ; nUpdate < jaCellUpdates.getSize() ; nUpdate++) {
				JObject jUpdate = jaCellUpdates.getObject(nUpdate);	
				
				String strSignature = jUpdate.getStringForKey("Signature");
				
				nIndexes[nUpdate] = act.getRowIndexFromSignature(strSignature);
			}
			
			// Indexes are sorted ascending so the lowest moves first: with rows 2 and 3 selected,
			// 2 moves to 1 and then 3 moves to 2, keeping the pair together.
			Arrays.sort(nIndexes);
			
			for(int nIndex : nIndexes) {
				// Negative indexes are skipped.
				if(nIndex >= 0) {
					ts.moveUp(nIndex);
				}
			}
			
			ts.save();
			act.saveChanges(true);
		}
		
		// Lines are returned even when no UpdateCell array was sent.
		act.getLines(true);
	}
	
}

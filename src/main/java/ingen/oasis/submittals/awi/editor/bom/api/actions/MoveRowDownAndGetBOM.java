/*
 * Moves each selected row, found through its signature, down one place, then saves the set and
 * returns the refreshed lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals2.TransactionSet;

import java.util.Arrays;

import norian.json.JArray;
import norian.json.JObject;

public class MoveRowDownAndGetBOM implements IAction {

	@Override
	public String getName() {
		return "MoveRowDownAndGetBOM";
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
			
            // Move the lowest rows first so earlier moves don't shift the remaining indexes
            Arrays.sort(nIndexes);
            
            // Indexes are handled from highest to lowest: with rows 2 and 3 selected, 3 moves
            // first and then 2, so the pair moves down together.
            for(int n=nIndexes.length - 1 ; n >= 0 ; n--) {
                int nIndex = nIndexes[n];

                // Signatures that resolve to a negative index are skipped.
                if(nIndex >= 0) {
                    ts.moveDown(nIndex);
                }
            }			

			// ts.save and saveChanges each run once, after all moves are done.
			ts.save();
			act.saveChanges(true);
		}
		
		act.getLines(true);
	}

	
}

/*
 * Learns each selected row and rescans it against the catalog, then saves and returns the
 * refreshed lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;

import norian.json.JArray;

public class LearnItem implements IAction {

	@Override
	public String getName() {
		return "LearnItem";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		
		JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
		UserContext context = act.getTransactionSet().getContext();
		
		if(jaCellUpdates != null) {
			act.getTransactionSet().getRows();
			
			// Rows are resolved from the signatures in UpdateCell.
			var rowlist = act.getRowObjectsFromSignature(jaCellUpdates);
			for(TransactionSetRow row : rowlist) {
				row.learn(context);
				// Each learn is committed and the catalog lookup cache is cleared before the
				// rescan, so scanFromCatalog does not answer from lookups cached before the learn.
				context.commit();
				CatalogLookup.getInstance(context).clearCache();
				row.scanFromCatalog(context);
			}
						
			
			act.saveChanges(true);
			context.commit();
		}
		
		act.getLines(true);

		// The context is committed again after the lines are built, also when no rows were sent.
		context.commit();
	}
	
}

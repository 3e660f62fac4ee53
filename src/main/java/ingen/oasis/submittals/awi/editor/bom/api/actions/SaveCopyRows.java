/*
 * Stores the copied row signatures in a static map shared by all requests, keyed by user,
 * submittal DBID and submittal ID, where PasteRows looks them up. A new copy by the same user on
 * the same submittal replaces the earlier set.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norian.json.JArray;

/**
 * Keeps the rows the grid copied ("Rows": their row IDs, once each) for the user and submittal,
 * for PasteRows.
 */
public class SaveCopyRows implements IAction {

	/**
	 * The concurrent map lets simultaneous requests put and get entries without extra locking.
	 */
	static final Map<String, LinkedHashSet<String>> hmRows = new ConcurrentHashMap<>();

	@Override
	public String getName() {
		return "SaveCopyRows";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		JArray jaRows = act.getRequestJSON().getArrayForKey("Rows");
		// A LinkedHashSet keeps first-seen order and drops repeats: ["r2", "r1", "r2"] becomes r2,
		// r1.
		LinkedHashSet<String> hsRows = new LinkedHashSet<>();
		for (int n = 0; n < jaRows.getSize(); n++)
			hsRows.add(jaRows.getString(n));
		hmRows.put(getKey(act), hsRows);
	}

	static String getKey(ingen.oasis.submittals.awi.editor.bom.api.ActionState act) {
		// The key has the form "<userID>:<DBID>:<submittalID>", so copies by different users or on
		// different submittals do not overwrite each other.
		return act.getContext().getUserID() + ":" + act.getTransactionSet().getSubmittal().getDBID() + ":"
			+ act.getTransactionSet().getSubmittal().getSubmittalID();
	}
}

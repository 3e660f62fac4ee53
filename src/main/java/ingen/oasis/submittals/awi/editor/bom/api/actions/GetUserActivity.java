/*
 * Answers the GetUserActivity request by casting to the BOM editor's ActionState and calling
 * getUserUpdateInformation on it.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import norian.json.JArray;

public class GetUserActivity implements IAction {
	static String strJSON;
	
	@Override
	public String getName() {
		return "GetUserActivity";
	}

	JArray getArray(String str) {
		JArray ja = new JArray();
		if(str != null) {
			ja.add(str);
		}
		return ja;
	}

	@Override
	public void performAction(ActionState act) throws Exception {
		// The cast throws ClassCastException if the action runs with any other ActionState.
		ingen.oasis.submittals.awi.editor.bom.api.ActionState actQ = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) act;

		actQ.getUserUpdateInformation();
	}
	
}

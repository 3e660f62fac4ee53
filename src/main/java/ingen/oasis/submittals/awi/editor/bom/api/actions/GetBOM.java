/*
 * Answers the GetBOM request by returning the current lines through act.getLines(true).
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

public class GetBOM implements IAction {

	@Override
	public String getName() {
		return "GetBOM";
	}

	@Override
	public void performAction(ActionState act) throws Exception {
		act.getLines(true);
	}
	
}

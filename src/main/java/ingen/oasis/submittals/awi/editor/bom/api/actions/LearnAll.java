/*
 * Runs learnAll over the whole transaction set and returns its report as LearnAllResult, then
 * saves and returns the refreshed lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import norian.util.NString;

public class LearnAll implements IAction {

	@Override
	public String getName() {
		return "LearnAll";
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
		
		String strResult = act.getTransactionSet().learnAll(act.getContext());
		// Newlines become <br/> tags so the report can be shown as HTML lines.
		strResult = NString.replaceAll(strResult, "\n", "<br/>");
		act.getResponseJSON().set("LearnAllResult", strResult);
		
		act.saveChanges(true);
		act.getLines(true);
	}
}

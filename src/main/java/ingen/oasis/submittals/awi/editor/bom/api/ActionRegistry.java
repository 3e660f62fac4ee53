/*
 * Keeps one shared table that maps each action name to the IAction object that handles it. The
 * table is filled once, with a fixed set of BOM editor actions, when the registry is first
 * requested. Callers look an action up by name and can fall back to the default action, an
 * UpdateAndGetBom instance that is also registered under its own name.
 */
package ingen.oasis.submittals.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals.awi.editor.bom.api.actions.AddPage;
import ingen.oasis.submittals.awi.editor.bom.api.actions.AddRowAndGetBOM;
import ingen.oasis.submittals.awi.editor.bom.api.actions.ChangeLayout;
import ingen.oasis.submittals.awi.editor.bom.api.actions.GetBOM;
import ingen.oasis.submittals.awi.editor.bom.api.actions.GetStaticSettings;
import ingen.oasis.submittals.awi.editor.bom.api.actions.GetUserActivity;
import ingen.oasis.submittals.awi.editor.bom.api.actions.LearnAll;
import ingen.oasis.submittals.awi.editor.bom.api.actions.LearnItem;
import ingen.oasis.submittals.awi.editor.bom.api.actions.MoveRowDownAndGetBOM;
import ingen.oasis.submittals.awi.editor.bom.api.actions.MoveRowUpAndGetBOM;
import ingen.oasis.submittals.awi.editor.bom.api.actions.PasteRows;
import ingen.oasis.submittals.awi.editor.bom.api.actions.RemovePage;
import ingen.oasis.submittals.awi.editor.bom.api.actions.RemoveRow;
import ingen.oasis.submittals.awi.editor.bom.api.actions.SaveCopyRows;
import ingen.oasis.submittals.awi.editor.bom.api.actions.ToggleReview;
import ingen.oasis.submittals.awi.editor.bom.api.actions.UpdateAndGetBom;
import ingen.oasis.submittals.awi.editor.bom.api.actions.UpdateLayoutAndGetBOM;

import java.util.HashMap;

public class ActionRegistry
{
	/**
	 * Keyed by each action's getName(), so an action registered later under the same name replaces
	 * the earlier one.
	 */
	HashMap<String, IAction> hmActions = new HashMap<>();
	
	IAction actionDefault = new UpdateAndGetBom();
	
	static ActionRegistry one;
	
	/**
	 * Creates the registry on the first call and returns that same instance afterwards, so the
	 * constructor's registrations run only once.
	 */
	public static ActionRegistry getInstance()
	{
		if (one == null)
			one = new ActionRegistry();
		
		return one;
	}
	
	private ActionRegistry()
	{
		// The default is registered first, which makes it reachable by name as well as through
		// getDefaultAction.
		add(actionDefault);
		add(new GetStaticSettings());
		add(new GetBOM());
		add(new UpdateLayoutAndGetBOM());
		add(new MoveRowUpAndGetBOM());
		add(new MoveRowDownAndGetBOM());
		add(new AddRowAndGetBOM());
		add(new RemoveRow());
		add(new SaveCopyRows());
		add(new PasteRows());
		add(new ChangeLayout());
		add(new RemovePage());
		add(new ToggleReview());
		add(new AddPage());
		add(new LearnItem());
		add(new LearnAll());
		add(new ingen.oasis.submittals.awi.editor.bom.api.actions.UndoBuffer());
		add(new GetUserActivity());
	}
	
	public final void add(IAction action)
	{
		hmActions.put(action.getName(), action);
	}
	
	/**
	 * Returns null when nothing was registered under strName; callers can use getDefaultAction
	 * instead.
	 */
	public IAction getAction(String strName)
	{
		return hmActions.get(strName);
	}

	public IAction getDefaultAction()
	{
		return actionDefault;
	}
}

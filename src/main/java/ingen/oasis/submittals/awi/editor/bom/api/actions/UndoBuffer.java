/*
 * Moves the undo buffer back or forward according to the request's Action string, saves, and
 * returns the lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

public class UndoBuffer implements IAction
{
  @Override
  public String getName()
  {
    return "UndoBuffer";
  }

  @Override
  public void performAction(ActionState actG) throws Exception
  {
    ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
    String strAction = act.getRequestJSON().getStringForKey("Action");
    // Any other Action value matches no case and only returns the lines; a null Action makes the
    // string switch throw a NullPointerException.
    switch (strAction)
    {
      case "Undo":
        act.getUndoBuffer().undo();
        act.saveChanges(false);
        break;
        
      case "Redo":
        act.getUndoBuffer().redo();
        act.saveChanges(false);
        break;
    }
    act.getLines(true);
  }
}

/*
 * Registered under the name UpdateAndGetBOM, it applies the request's line updates before reading
 * the lines back into the response.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

public class UpdateAndGetBom implements IAction
{

  @Override
  public String getName()
  {
    return "UpdateAndGetBOM";
  }

  @Override
  public void performAction(ActionState act) throws Exception
  {
    act.applyLineUpdates(true);
    act.getLines(true);
  }
}

/*
 * Flips the review action code of one page, found by SetNumber and PageNumber from the request,
 * then saves and writes that row's page array into the response. An unknown set or page leaves
 * everything untouched and adds nothing to the response.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals.awi.editor.bom.api.submittals.Pages;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.submittals.CHSC_PAGE;

public class ToggleReview implements IAction
{
  @Override
  public String getName()
  {
    return "ToggleReview";
  }

  @Override
  public void performAction(ActionState actG) throws Exception
  {
    ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
    int nSetNumber = act.getRequestJSON().getIntegerForKey("SetNumber");
    int nPageNumber = act.getRequestJSON().getIntegerForKey("PageNumber");
    
    TransactionSetRow row = act.getTransactionSet().getRowBySetNumber(nSetNumber);
    if (row != null)
    {
      CHSC_PAGE page = row.getPageByPageNumber(nPageNumber);
      if (page != null)
      {
        // toggle the page's action code between 3 and 0
        if (page.getActionCode() == 3)
        {
          page.setActionCode(0);
        }
        else
        {
          // Any code other than 3 becomes 3, not just 0; for example, a page at 5 ends up at 3.
          page.setActionCode(3);
        }
        act.saveChanges(true);
        
        // This is built after the save from the same row object, so the returned pages carry the
        // new code.
        Pages.getPageArray(actG.getContext(), actG.getResponseJSON(), row);
      }
    }
    
  }
}

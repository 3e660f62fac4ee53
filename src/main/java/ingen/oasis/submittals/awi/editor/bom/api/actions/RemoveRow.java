/*
 * Deletes the transaction-set rows identified by the request's UpdateCell array. Before each row
 * is dropped, it removes that row's cached page background images. It then saves once and returns
 * the refreshed lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.submittals.CHSC_PAGE;

import java.io.File;

import norian.json.JArray;
import norian.util.Debug;

public class RemoveRow implements IAction
{
  @Override
  public String getName()
  {
    return "RemoveRow";
  }

  @Override
  public void performAction(ActionState actG) throws Exception
  {
    ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
    JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
    if (jaCellUpdates != null)
    {
      act.getTransactionSet().getRows();
      File fileImageFolder = AImageModel.getImageFolder();
      
      for (TransactionSetRow row : act.getRowObjectsFromSignature(jaCellUpdates))
      {
        try
        {
          for (CHSC_PAGE page : row.getPages())
          {
            if (page != null)
            {
              // Each non-null page maps to a PNG in the image folder, named from its DBID, its
              // string form, its set number and its page number; only pages whose PNG exists are
              // cleaned up.
              File imageFile = new File(fileImageFolder, "PAGE_BACKGROUND_" + page.getDBID() + "_" + page + "_" + page.getSetNumber() + "_" + page.getPageNumber() + ".png");
              if (imageFile.exists() == true)
              {
                String strFileName = imageFile.getAbsolutePath();
                imageFile.delete();
                
                // The companion XML file is the full PNG path with .xml appended, and it is only
                // looked for when the PNG existed.
                File backgroundFile = new File(strFileName + ".xml");
                if (backgroundFile.exists() == true)
                {
                  backgroundFile.delete();
                }
              }
            }
          }
        }
        catch (Exception ex)
        {
          // A failure while deleting images is logged rather than thrown, so the row below is
          // still removed.
          Debug.getInstance().log(ex);
        }
        row.getTransactionSet().remove(row);
      }
      // Saving happens once, after all rows are removed; without UpdateCell nothing is saved, but
      // the lines are still returned below.
      act.saveChanges(true);
    }
    act.getLines(true);
  }
}

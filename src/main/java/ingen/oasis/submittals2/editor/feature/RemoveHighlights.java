/*
 * Clears the highlights from every page of every row in the transaction set. The editor is saved
 * first, and nothing happens if that fails. The user then confirms through a Remove/Cancel
 * question. Pages are cleared one at a time, so an exception part-way leaves earlier pages cleared
 * and is shown as an error.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.SubmittalEditor;

import istad.chs.submittals.CHSC_PAGE;
import istad.swing.Message;
import istad.swing.Question;

/**
 * Removes all highlights from all submittal pages.
 */
public class RemoveHighlights extends FeatureWrapper
{
    SubmittalEditor ed;

    public RemoveHighlights(SubmittalEditor ed)
    {
        super(RemoveHighlights.class.getName(), "Remove Highlights", "1.0", "Remove all highlights from all submittal pages", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        boolean saved = ed.save();
        if (saved)
        {
         try
         {
          String strRC = Question.question(action.getComponent(), "Clear all highlights?",
                                           "Remove all highlights from all PDFs?",
                                           "Remove",
                                           "Cancel");

          // A dismissed dialog that returns null, or the Cancel answer, leaves all highlights
          // untouched.
          if (strRC != null && strRC.equals("Remove"))
          {
           TransactionSet set = ed.getTransactionSet();
           for (TransactionSetRow row : set.getRows())
           {
            for(CHSC_PAGE page : row.getPages())
            {
             // Null entries in a row's page list are skipped.
             if (page != null)
             {
              page.deleteHighlights();
             }
            }
           }
          }
         } catch (Exception ex)
         {
          Message.msg(ed, "Error clearing highlights", ex);
         }
        }
    }  // end action method

}   // end class

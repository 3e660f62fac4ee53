/*
 * Saves the editor, then learns every row of the transaction set into the catalog. It clears the
 * catalog lookup cache, commits the context and rescans the BOM against the catalog. Nothing runs
 * if the save fails. The summary returned by learnAll is shown to the user, or "No action taken."
 * when it is null.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.submittals2.editor.SubmittalEditor;

import istad.swing.Message;

/**
 * Learns all items in the project into the catalog.
 */
public class LearnAll extends FeatureWrapper
{
    SubmittalEditor ed;

    public LearnAll(SubmittalEditor ed)
    {
        super(LearnAll.class.getName(), "Learn All", "1.0", "Learn all items in project to catalog", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        boolean saved = ed.save();
        if (saved)
        {
         try
         {
          int nRows = ed.getTransactionSet().getRows().size();

          String strAction = ed.getTransactionSet().learnAll(ed.getContext());

          // The cache is cleared before the commit and rescan so that later lookups do not return
          // entries cached before the learn.
          CatalogLookup.getInstance(ed.getContext()).clearCache();

          ed.getContext().commit();

          ed.getControls().getBOM().scanCatalog(false);

          if (strAction == null) strAction = "No action taken.";
          Message.msg(ed, "'Learn All' complete", strAction);
         } catch (Exception ex)
         {
          Message.msg(ed, "Error learning cut sheet", ex);
         }
        }
    }  // end action method

}   // end class

/*
 * Opens the record a submittal was created from, chosen by its parent type. Type 1 opens the quote
 * editor, and type 2 looks up a purchase order and opens the order editor. In both cases the
 * submittal editor must close first, and if closeWindow returns false nothing is opened. Each
 * branch has its own catch, so a failure gets a message naming the quote or the order.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.orders.OrderEditor;
import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.submittals2.editor.SubmittalEditor;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.swing.Message;

/**
 * Edit Quote used to create this submittal
 *
 */
public class EditQuote extends FeatureWrapper
{
  SubmittalEditor ed;

  public EditQuote(SubmittalEditor ed)
  {
   super(EditQuote.class.getName(), "Edit Quote", "1.0", "Edit quote used to create the submittal", null);
   this.ed = ed;
  }

  public void action(FeatureAction action)
  {
   UserContext context = ed.getSubmittal().getContext();
   CHSC_SUBMITTAL submittal = ed.getSubmittal();

   // parent type 1: quote
   if (submittal.getParentType() == 1) try
      {
       if (ed.closeWindow())
       {
        QuoteEditor.getInstance().editQuote(Frame.getAFrame(), context, submittal.getParentDBID(), submittal.getParentID());
       }
      } catch (Exception ex)
      {
       Message.msg(ed, "Error opening quote", ex);
      }

   // parent type 2: purchase order
   if (submittal.getParentType() == 2) try
      {
       // The order is fetched before the window closes, so a failed lookup leaves the editor open.
       // A null result skips the order editor.
       CHSC_PO oo = CHSC_PO_Factory.getInstance().getPO(context, submittal.getParentDBID(), submittal.getParentID());
       if (ed.closeWindow() && oo != null)
       {
        OrderEditor.getInstance().editPO(Frame.getAFrame(), ed.getContext(), oo.getDBID(), oo.getPOID());
       }
      } catch (Exception ex)
      {
       Message.msg(ed, "Error opening order", ex);
      }

  }
}

/*
 * Opens a Folio scope web page for the product in the BOM's selected row. action saves the editor
 * first, then needs a selected row with a manufacturer and a non-blank part number; without them
 * it does nothing and shows nothing. It starts a transaction context and loads the manufacturer.
 * It then checks that the manufacturer has an IngenID and that the user passes the access checks,
 * and builds the URL from the base URL plus the encoded manufacturer ID and catalog number. Errors
 * inside and outside the transaction block both show a plain "Error" message.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.editor.SubmittalEditor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

import java.sql.SQLException;

import norian.util.Internet;
import norian.util.NString;

public class FolioScope extends FeatureWrapper
{
   private SubmittalEditor ed;

   /**
    * Constructor.
    */
   public FolioScope(SubmittalEditor ed)
   {
    super(FolioScope.class.getName(), "scope", "1.0","Scope out product!", null);
    this.ed = ed;
   }  // end constructor

   /**
    * Opens the Folio scope page for the selected row's product.
    *
    */
   public void action(FeatureAction action)
   {
    try
    {
     ed.save();

       TransactionSetRow tsr = ed.getControls().getBOM().getSelectedModelRow();
       if (tsr != null && tsr.getManufacturer() != null)
       {if (!NString.isBlank(tsr.getPartNumber()))
	{
        // try-with-resources closes the transaction context when the block ends, also when an
        // exception is thrown.
        try(UserContext newContext = ed.getContext().startTransaction())
        {
          CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(newContext, tsr.getManufacturerID());

          if (NString.isBlank(mfg.getIngenID()))
          {
           Message.msg(action.getComponent(), "Brand is not mapped to Folio.");
          } else
          {
           boolean blFull = getO4FullAccess(newContext);
           boolean blSales = getO4SalesAccess(newContext);
           if (!blFull && !blSales)
           {
            Message.msg(action.getComponent(), "You don't have Oasis 4 access! Please contact our sales team.");
           } else
           {
            // Both values are URL-encoded because they are appended as query parameters and may
            // hold characters such as & or spaces.
            String strURI = "/UI?PageID=FolioScope" +
                            "&ManufacturerID=" + Internet.url_encode(mfg.getManufacturerID()) +
                 "&CatalogNumber=" + Internet.url_encode(tsr.getPartNumber());
            String strURL = URLMaker.getInstance().getBaseURL(newContext) + strURI;
            istad.util.Internet.surfURL(strURL);
           }
          }
         }
         catch (Exception ex)
         {
          Message.msg(action.getComponent(), "Error", ex);
         }
	}
       }
    } catch (Exception ex)
    {
     Message.msg(action.getComponent(), "Error", ex);
    }
   }  // end action method

   //-------------------------------------------------------------------------
   private boolean getO4FullAccess(UserContext context)
      throws SQLException
   {
    // Asks the context's user object for access using the fixed arguments 256 and 4, over any
    // connection of the context.
    return (context.getUser().hasAccess(context.getAnyConnection(), 256, 4));
   } // end method
   //-------------------------------------------------------------------------

   //-------------------------------------------------------------------------
   private boolean getO4SalesAccess(UserContext context)
      throws SQLException
   {
    // Returns the negation of the same hasAccess(256, 4) query that getO4FullAccess makes.
    return (!context.getUser().hasAccess(context.getAnyConnection(), 256, 4));
   } // end method
//-------------------------------------------------------------------------
} // end class

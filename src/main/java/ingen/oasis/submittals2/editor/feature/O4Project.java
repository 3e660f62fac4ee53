/*
 * Opens the submittal's project page on the web. action saves the editor, and when a submittal
 * exists it starts a transaction context and runs the access checks. If they pass, it builds the
 * page URL from a URICreator over the submittal and opens it in the browser. A null submittal does
 * nothing. Errors in the inner or outer block show a plain "Error" message.
 */
package ingen.oasis.submittals2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.submittals2.editor.SubmittalEditor;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.swing.Message;
import istad.util.Internet;

import java.sql.SQLException;

/**
 * Show the project on the website.
 *
 */
public class O4Project extends FeatureWrapper
{
 private SubmittalEditor ed;

 /**
  * Constructor.
  */
 public O4Project(SubmittalEditor ed)
 {
  super(O4Project.class.getName(), "Web view", "1.0","Show the project on the web.", null);
  this.ed = ed;
 }  // end constructor

 /**
  * Opens the project's web page.
  *
  */
 public void action(FeatureAction action)
 {
  try
  {
    ed.save();

    CHSC_SUBMITTAL sub = ed.getSubmittal();
    if (sub != null)
    {
     // The new context is started from the submittal's context rather than the editor's, and
     // try-with-resources closes it when the block exits, even on an exception.
     try(UserContext newContext = sub.getContext().startTransaction())
     {
      boolean blFull = getO4FullAccess(newContext);
      boolean blSales = getO4SalesAccess(newContext);
      if (!blFull && !blSales)
      {
       Message.msg(action.getComponent(), "You don't have Oasis 4 access! Please contact our sales team.");
      } else
      {
       URICreator uric = new URICreator(sub);
       String strURL = URLMaker.getInstance().getPageURL(newContext, uric.getURI());
       Internet.surfURL(strURL);
      }
     }
     catch (Exception ex)
     {
      Message.msg(action.getComponent(), "Error", ex);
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
   // Queries hasAccess with the fixed arguments 256 and 4 on any connection of the context.
   return (context.getUser().hasAccess(context.getAnyConnection(), 256, 4));
  } // end method
  //-------------------------------------------------------------------------

  //-------------------------------------------------------------------------
  private boolean getO4SalesAccess(UserContext context)
     throws SQLException
  {
   // Returns the negation of the same query that getO4FullAccess makes.
   return (!context.getUser().hasAccess(context.getAnyConnection(), 256, 4));
  } // end method
//-------------------------------------------------------------------------
} // end class
